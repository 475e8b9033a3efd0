/*
 * Stores single-chat messages in a messages table from MessageCacheDbHelper and reads them back as
 * PrivateMessageVO objects. Public queries build a conversation key with
 * MessageUtils.buildConversationId and pass SQL to queryMessages or queryForObject. Writes go
 * through executeSql, executeSqlWithArgs and executeWrite, or through the transactional
 * executeBatchSql and executeBatch. Row mappers and parameter builders are private methods looked
 * up by name with reflection and invoked per cursor or per item, so renaming one breaks its caller
 * only at run time. Each executor stores the database it fetched in the shared field and closes it
 * when done, and every public method except the accessors is synchronized on the instance.
 */
package com.neusoft.snap.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.neusoft.snap.db.MessageCacheDbHelper;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.vo.PrivateMessageVO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 单聊消息数据访问类
 */
public class PrivateChatDao   {

    /**
     * Plain int codes for statement kinds; the executors here take ClauseType instead.
     */
    public static final int TYPE_INSERT = 0;   //插入语句
    public static final int TYPE_UPDATE = 1;   //修改语句
    public static final int TYPE_DELETE = 2;   //删除语句
    private static final String TAG = "PrivateChatDao";
    private static final String TABLE_NAME = "messages";
    private Context context;
    private SQLiteOpenHelper openHelper;
    /**
     * Handle from the most recent call. Each executor reassigns and closes it, so after any
     * executor returns, this field refers to a database that executor has closed.
     */
    private SQLiteDatabase database = null;

    public PrivateChatDao(Context context) {
        this.context = context;
        openHelper = MessageCacheDbHelper.getInstance(context);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }

    public void setOpenHelper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Selects the branch in executeWrite and executeBatch. executeBatch handles only insert and
     * update, so delete there writes nothing but still commits and returns true.
     */
    public static enum ClauseType {
        insert, update, delete

    }

    /**
     * 获取最新一条未阅读消息
     *
     * @param localNum  本地号码
     * @param remoteNum 远程号码
     * @return
     */
    public synchronized PrivateMessageVO getLatestUnreadMessage(String localNum, String remoteNum) {
        PrivateMessageVO messageVO = null;
        // ORDER BY id DESC LIMIT 1 picks the unread row with the highest id in this conversation.
        String sql = "SELECT * FROM messages WHERE read_state = 0 AND bothid = ? ORDER BY id DESC LIMIT 1";
        try {
            // assemblePrivateMessageVO is fetched by name so queryForObject can apply it to the
            // first row; a missing method is logged and the result is null.
            messageVO = this.queryForObject(sql, new String[]{MessageUtils.buildConversationId(localNum, remoteNum)}, this.getClass().getDeclaredMethod("assemblePrivateMessageVO",new Class<?>[] {Cursor.class}));
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "获取未读消息数量发生异常", e);
        }
        return messageVO;
    }


    /**
     * 获取有效消息
     */
    public synchronized List<PrivateMessageVO> getValidMessages(String localNum, String remoteNum) {
        String bothid = MessageUtils.buildConversationId(localNum, remoteNum);
        // AND binds tighter than OR, so this reads as read_state = 0 OR (read_state = 1 AND
        // end_date > now). With now at 1000, a read row with end_date 1500 is kept and one with
        // 900 is dropped.
        String sql = "SELECT * FROM messages WHERE (read_state = 0  OR read_state = 1 AND end_date > ?) AND bothid = ?";
        List<PrivateMessageVO> messageVO = this.queryMessages(sql, new String[]{Long.toString((new Date()).getTime()), bothid});
        return messageVO;
    }

    /**
     * 获取指定消息id之后的消息
     */
    public synchronized List<PrivateMessageVO> getMessagesAfter(String localNum, String remoteNum, long messageID) {
        List<PrivateMessageVO> messageVOs;
        String bothid = MessageUtils.buildConversationId(localNum, remoteNum);
        // The comparison is strictly greater than, so the message with messageID itself is
        // excluded, and only ids within this conversation are returned.
        String sql = "SELECT * FROM messages WHERE id > ? AND bothid = ?";
        messageVOs = this.queryMessages(sql, new String[]{Long.toString(messageID), bothid});
        return messageVOs;
    }



    /**
     * Maps every row with assemblePrivateMessageVO. The list comes back empty when nothing
     * matches, the database is not open or the query throws, and rows read before an error are
     * kept.
     */
    private synchronized List<PrivateMessageVO> queryMessages(String sql, String[] params) {
        database = this.openHelper.getReadableDatabase();
        List<PrivateMessageVO> messageVOs = new ArrayList<PrivateMessageVO>();
        Cursor cursor = null;
        if (database.isOpen()) {
            try {
                cursor = database.rawQuery(sql, params);
                while (cursor.moveToNext()) {
                    messageVOs.add(this.assemblePrivateMessageVO(cursor));
                }
            } catch (Exception ex) {
                Log.e(TAG, "获取数据异常", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }
        return messageVOs;
    }


    /**
     * 组装消息对象
     *
     * @param cursor
     * @return
     */
    private PrivateMessageVO assemblePrivateMessageVO(Cursor cursor) {
        // Reads by position, so it relies on SELECT * returning columns in table order: id, mid,
        // bothid, read_state, send_state, date, body, data, ttl, end_date, media_type, live_state.
        // A query with another column list would fill the wrong fields.
        PrivateMessageVO vo = new PrivateMessageVO();
        vo.setOid(cursor.getLong(0));
        vo.setMid(cursor.getString(1));
        vo.setBothId(cursor.getString(2));
        vo.setReadState(cursor.getInt(3));
        vo.setSendState(cursor.getInt(4));
        vo.setDate(cursor.getLong(5));
        vo.setBody(cursor.getString(6));
        vo.setData(cursor.getBlob(7));
        vo.setTtl(cursor.getLong(8));
        vo.setEndDate(cursor.getLong(9));
        vo.setMediaType(cursor.getInt(10));
        vo.setLiveState(cursor.getInt(11));
        return vo;
    }


    /**
     * 获取未阅读消息数量
     *
     * @param localNum
     * @param remoteNum
     * @return
     */
    public synchronized long getUnreadCount(String localNum, String remoteNum) {
        long result = 0;
        // COUNT(*) yields exactly one row, so queryForObject invokes getCount and returns a boxed
        // Long. The result stays 0 when that Long is null because the lookup failed.
        String sql = "SELECT COUNT(*) FROM messages WHERE read_state = 0 AND bothid = ?";
        try {
            Method mName = this.getClass().getDeclaredMethod("getCount", new Class<?>[] {Cursor.class});
            Long count = (Long) this.queryForObject(sql, new String[] {MessageUtils.buildConversationId(localNum, remoteNum)}, mName);
            if (count != null) {
                result = count;
            }
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "获取未读消息数量发生异常", e);
        }
        return result;
    }

    /**
     * 获取数量
     *
     * @param cursor
     * @return
     */
    private long getCount(Cursor cursor) {
        // Reads the first column of the current row as a long; queryForObject has already moved
        // the cursor to the first row.
        return cursor.getLong(0);
    }


    /**
     * 查询对象
     *
     * @param sql
     * @param params
     * @param method
     * @return
     */
    private synchronized <T> T queryForObject(String sql, String[] params, Method method) {
        // Runs the query, moves to the first row if there is one and passes the cursor to the
        // reflected mapper. The result stays null for no rows, a database that is not open or any
        // exception, including one thrown inside the mapper and wrapped by invoke. The cast to T
        // is unchecked, so a mapper returning the wrong type fails at the caller's assignment.
        T result = null;
        database = this.openHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, params);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = (T) method.invoke(this, cursor);
                }
            } catch (Exception ex) {
                Log.e(TAG, "获取数量异常", ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * 插入一条消息
     *
     * @param message
     * @return 操作是否成功
     */
    public synchronized boolean insertMessage(PrivateMessageVO message) {
        // The leading null lets SQLite assign id; the eleven placeholders take constructAddParams
        // values in column order.
        String sql = "INSERT INTO " + TABLE_NAME + " VALUES (null,?,?,?,?,?,?,?,?,?,?,?)";
        return this.executeSqlWithArgs(sql, constructAddParams(message));
    }

    /**
     * 批量增加消息
     *
     * @param messages
     */
    public synchronized boolean insertMessages(List<PrivateMessageVO> messages) {
        boolean result = false;
        try {
            String sql = "INSERT INTO " + TABLE_NAME + " VALUES (null,?,?,?,?,?,?,?,?,?,?,?)";
            // Found by name and invoked once per message inside executeBatchSql's transaction; any
            // failure rolls back the whole batch.
            Method mName = this.getClass().getDeclaredMethod("constructAddParams", new Class<?>[]{PrivateMessageVO.class});
            result = this.executeBatchSql(sql, messages, mName);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "添加消息出错", e);
        }
        return result;
    }

    /**
     * 构造增加参数
     *
     * @param message
     * @return
     */
    private Object[] constructAddParams(PrivateMessageVO message) {
        // A null message gives null, which execSQL rejects as missing bind arguments.
        // insertMessage then returns false, and a batch containing the null is rolled back.
        if (message != null) {
            return new Object[]{message.getMid(), message.getBothId(), message.getReadState(), message.getSendState(),
                    message.getDate(), message.getBody(), message.getData(), message.getTtl(), message.getEndDate(),
                    message.getMediaType(), message.getLiveState()};
        }
        return null;
    }

    /**
     * Carries the same eleven fields as constructAddParams, but keyed by column name, which is the
     * form database.insert and update expect.
     */
    private ContentValues toContentValues(PrivateMessageVO message) {
        ContentValues addArgs = new ContentValues();
        addArgs.put("mid", message.getMid());
        addArgs.put("bothid", message.getBothId());
        addArgs.put("read_state", message.getReadState());
        addArgs.put("send_state", message.getSendState());
        addArgs.put("date", message.getDate());
        addArgs.put("body", message.getBody());
        addArgs.put("data", message.getData());
        addArgs.put("ttl", message.getTtl());
        addArgs.put("end_date", message.getEndDate());
        addArgs.put("media_type", message.getMediaType());
        addArgs.put("live_state", message.getLiveState());
        return addArgs;
    }

    /**
     * 构造修改参数
     *
     * @param message
     * @return
     */
    private ContentValues constructUpdateArgs(PrivateMessageVO message) {
        // Builds the SET values for updateMessages; the where arguments come separately from
        // constructUpdateWhere.
        ContentValues updateArgs = new ContentValues();
        updateArgs.put("oid", message.getOid());
        updateArgs.put("read_state", message.getReadState());
        updateArgs.put("date", message.getDate());
        updateArgs.put("end_date", message.getEndDate());
        return updateArgs;
    }

    /**
     * 构造修改参数where条件
     *
     * @param message
     * @return
     */
    private String[] constructUpdateWhere(PrivateMessageVO message) {
        // Single argument for the id = ? clause: the message oid as text.
        return new String[]{String.valueOf(message.getOid())};
    }


    /**
     * 更新消息阅读状态
     *
     * @param messages
     * @return
     */
    public synchronized boolean updateMessageStates(List<PrivateMessageVO> messages) {
        boolean result = false;
        try {
            // The placeholder order read_state, date, end_date, id matches constructUpdateParams,
            // which binds date and end_date as strings.
            String updateSql = "UPDATE " + TABLE_NAME + " SET read_state = ?, date = ?, end_date = ? WHERE id = ?";
            Method mName = this.getClass().getDeclaredMethod("constructUpdateParams", new Class<?>[]{PrivateMessageVO.class});
            result = this.executeBatchSql(updateSql, messages, mName);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "更新消息出错", e);
        }
        return result;
    }

    /**
     * 批量更新消息
     *
     * @param messages
     */
    public synchronized boolean updateMessages(List<PrivateMessageVO> messages) {
        boolean result = false;
        try {
            Method mName = this.getClass().getDeclaredMethod("constructUpdateArgs", new Class<?>[]{PrivateMessageVO.class});
            Method mWhere = this.getClass().getDeclaredMethod("constructUpdateWhere", new Class<?>[]{PrivateMessageVO.class});
            // Runs one update per message in a single transaction, taking the SET values and the
            // where arguments from their reflected builders. Any exception leaves the result
            // false.
            result = this.executeBatch(ClauseType.update, TABLE_NAME, mName, messages, "id = ?", mWhere);
        } catch (Exception e) {
            Log.e(TAG, "更新消息出错", e);
        }
        return result;
    }

    /**
     * 构造更新参数
     *
     * @param message
     * @return
     */
    private Object[] constructUpdateParams(PrivateMessageVO message) {
        if (message != null) {
            return new Object[]{message.getReadState(), String.valueOf(message.getDate()), String.valueOf(message.getEndDate()), message.getOid()};
        }
        return null;
    }

    /**
     * 删除消息
     *
     * @param uid
     */
    public synchronized int deleteMessage(String uid) {
        // Returns the number of rows removed, which is 0 when none match or the write fails.
        return this.executeWrite(ClauseType.delete, TABLE_NAME, null, "mid = ?", new String[]{uid});
    }

    /**
     * 批量删除消息
     *
     * @param uid
     */
    public synchronized int deleteMessages(List<String> uid) {
        // The ids are quoted and inlined instead of bound, so quote must escape single quotes. For
        // example, [a, b'c] gives mid IN ('a','b''c').
        String clause = "mid IN (" + this.joinQuotedMids(uid) + ")";
        return this.executeWrite(ClauseType.delete, TABLE_NAME, null, clause, null);
    }


    /**
     * 将消息id加单引号后用逗号拼接
     */
    private String joinQuotedMids(List<String> mids) {
        StringBuilder builder = new StringBuilder();
        // A null or empty list leaves the builder empty, which gives the clause mid IN ().
        if (mids != null && !mids.isEmpty()) {
            builder.append(quote(mids.get(0)));
            for (int index = 1; index < mids.size(); index++) {
                builder.append("," + quote(mids.get(index)));
            }
        }
        return builder.toString();
    }

    /**
     * 在数据上加单引号
     */

    private String quote(String mid) {
        // A null id is returned as null and appended as the unquoted text null.
        String result = mid;
        if (mid != null) {
            result = "'" + mid.replace("'", "''") + "'";
        }
        return result;
    }

    /**
     * 执行数据库操作
     *
     * @param type        操作类型
     * @param table       表名
     * @param values      值
     * @param whereClause 条件
     * @param whereArgs   条件参数
     * @return 受影响的记录条数
     */
    public synchronized int executeWrite(ClauseType type, String table, ContentValues values, String whereClause, String[] whereArgs) {
        // For insert, the result is the new row id from database.insert cast to int, or -1 when
        // the insert fails. For update and delete, it is the affected row count. An exception is
        // logged and the result is 0.
        int result = 0;
        database = this.openHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                switch (type) {
                    case insert:
                        result = (int) database.insert(table, null, values);
                        break;
                    case update:
                        result = database.update(table, values, whereClause, whereArgs);
                        break;
                    case delete:
                        result = database.delete(table, whereClause, whereArgs);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                Log.e(TAG, "优化操作数据出现异常", ex);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * 执行事务
     *
     * @param type        操作类型
     * @param table       表名
     * @param method      构造参数方法
     * @param models      对象列表
     * @param whereClause where语句
     * @param method2     where条件参数方法
     */
    public synchronized <T> boolean executeBatch(ClauseType type,
                                                 String table,
                                                 Method method,
                                                 List<T> models,
                                                 String whereClause,
                                                 Method method2) {
        // models and method are required: the loop invokes method for each item and casts its
        // result to ContentValues, and method2 is used only for update. result becomes true only
        // after the commit mark, so any exception leaves it false and endTransaction rolls back.
        boolean result = false;
        database = this.openHelper.getWritableDatabase();
        try {
            // beginTransaction runs before the isOpen check, and endTransaction always runs in
            // finally, which keeps the two paired.
            database.beginTransaction();
            if (database.isOpen()) {
                for (T model : models) {
                    ContentValues values = (ContentValues) method.invoke(this, model); // 构造参数
                    switch (type) {
                        case insert:

                            // 插入数据
                            database.insert(table,   // 表名
                                    null,
                                    values); // 参数
                            break;
                        case update:
                            String[] whereClauseParam = (String[]) method2.invoke(this, model); // 构造where条件
                            database.update(table,   // 表名
                                    values,            // 参数
                                    whereClause,       // where条件数据
                                    whereClauseParam); // where条件参数
                            break;
                        default:
                            break;
                    }

                }
                database.setTransactionSuccessful(); // 提交事务
                result = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "处理数据异常", ex);
        } finally {
            if (database != null) {
                database.endTransaction();
                database.close();
            }
        }
        return result;
    }

    /**
     * 执行SQL语句
     *
     * @param sql
     * @return 返回数据执行结果，成功为true，否则为false
     */
    public synchronized boolean executeSql(String sql) {
        // True only when execSQL completed; the database is closed after each statement.
        boolean result = false;
        database = this.openHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                database.execSQL(sql);
                result = true;
            } catch (Exception ex) {
                Log.e(TAG, "修复数据异常", ex);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * 执行SQL语句
     *
     * @param sql
     * @return 返回数据执行结果，成功为true，否则为false
     */
    public synchronized boolean executeSqlWithArgs(String sql, Object[] args) {
        boolean result = false;
        database = this.openHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                database.execSQL(sql, args);
                result = true;
            } catch (Exception ex) {
                Log.e(TAG, "修复数据异常", ex);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * 表批量操作
     *
     * @param sql        SQL语句
     * @param models           对象列表
     * @param method     作用对象
     * @param <T>        对象泛型
     * @return 返回执行结果，成功为true，否则为false
     */
    public synchronized <T> boolean executeBatchSql(String sql, List<T> models, Method method) {
        // Each model's params come from the reflected method and are bound to the same sql. The
        // first failure stops the loop, rolls back every earlier statement and returns false. An
        // empty list commits nothing and returns true.
        boolean result = false;
        database = this.openHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            if (database.isOpen()) {
                for (T model : models) {
                    Object[] params = (Object[]) method.invoke(this, model); // 构造参数
                    database.execSQL(sql, params); // 执行SQL语句
                }
                database.setTransactionSuccessful(); // 提交事务
                result = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "处理数据异常", ex);
        } finally {
            if (database != null) {
                database.endTransaction();
                database.close();
            }
        }
        return result;
    }

    /**
     * 删除read_state为2的消息，成功后压缩消息表
     *
     * @return 返回操作状态
     */

    public synchronized boolean purgeReadMessages() {
        // Deletes rows with read_state 2; VACUUM runs only if that delete succeeded, rebuilding
        // the file to reclaim the freed pages. The result reports the last step that ran.
        String msgs = "DELETE FROM " + TABLE_NAME + " WHERE read_state = 2";
        boolean result = this.executeSql(msgs);
        if (result) {
            msgs = "VACUUM";
            result = this.executeSql(msgs);
        }
        return result;
    }

    /**
     * Closes the handle left by the last call, or one placed here with setDatabase.
     */
    public synchronized void  close(){
        if(database!=null){
            database.close();
        }
    }

}
