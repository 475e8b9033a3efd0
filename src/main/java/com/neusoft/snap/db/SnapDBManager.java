/*
 * Stores and reads the chat app's local data in one SQLite database obtained from SnapDbHelper:
 * messages, recent conversations (the recent table) and contacts. Every public operation brackets
 * its work with openDatabase and closeDatabase, and a shared reference counter lets nested calls
 * reuse one connection. For example, saveMessage calls hasMessage and then execSqlWithArgs, and
 * each of these opens and closes again. The connection is closed only when the count drops back to
 * zero. Rows are mapped to and from MessageVO, RecentChatVO and ContactsInfoVO by cursor helpers
 * that look columns up by name. Failures are caught and logged, so callers get false, 0, empty
 * lists, blank objects or null rather than exceptions.
 */
package com.neusoft.snap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide singleton. The helper, the one shared SQLiteDatabase and its open counter all live
 * on the single instance, so every caller goes through the same connection.
 */
public class SnapDBManager {
    private static final String TAG = "SnapDBManager";

    /**
     * Source of the writable database; openDatabase fetches it again from SnapDbHelper if it is
     * null.
     */
    private SnapDbHelper dbHelper;
    /**
     * Kept so the helper can be looked up again from openDatabase.
     */
    private Context context;

    /**
     * Created lazily by getInstance and cleared by releaseInstance, after which the next
     * getInstance builds a fresh manager with a zero counter.
     */
    private static SnapDBManager instance;
    /**
     * The connection handed to every caller while the open count is above zero; set back to null
     * once closeDatabase closes it.
     */
    private SQLiteDatabase database;
    // 数据库打开计数
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Private so that instances come only from getInstance.
     */
    private SnapDBManager(Context context) {
        this.context = context;
        dbHelper = SnapDbHelper.getInstance(context);
    }

    /**
     * Returns the shared manager and builds it on the first call with that call's context; later
     * calls ignore their context argument.
     */
    public static synchronized SnapDBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SnapDBManager.class) {
                if (instance == null) {
                    instance = new SnapDBManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reference-counted open. Each call adds one to openCount, but only the call that moves it
     * from 0 to 1 asks the helper for a writable database, and only when none is held or the held
     * one is closed. Other calls return the current reference. Example: A opens (1, connects),
     * nested B opens (2, reuses), B closes (1, stays open), A closes (0, closes). If
     * getWritableDatabase throws, the trace is printed, the count stays incremented, and whatever
     * database holds is returned.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            dbHelper = SnapDbHelper.getInstance(context);
        }
        try {
            // Only the first opener in a nesting chain may create the connection; later ones share
            // it.
            if (openCount.incrementAndGet() == 1) {
                // Opening new database
                if (database == null || !database.isOpen()) {
                    database = dbHelper.getWritableDatabase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Each call subtracts one from the count. When it reaches zero, the connection is closed and
     * dropped so that the next open creates a new one. If it goes below zero because of more
     * closes than opens, it is reset to 0 without touching the connection, so the next
     * openDatabase again counts 1 and reconnects if needed.
     */
    public synchronized void closeDatabase() {
        // Only the close that balances the outermost open really closes the connection.
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                    database = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (openCount.get() < 0) {
            openCount.set(0);
        }
    }

    /**
     * 查询消息是否存在
     */
    public boolean hasMessage(String mid) {
        boolean result = false;
        // Called standalone or nested inside saveMessage and saveReceivedMessage; when nested, it
        // only raises the shared count.
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return result;
        }
        // Any row carrying this mid counts as present; nothing but existence is read.
        String sql = "SELECT * from messages where mid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{mid});
        try {
            // moveToFirst is true exactly when the query returned at least one row.
            result = cursor.moveToFirst();
        } catch (Exception e) {
            Log.e(TAG, "\u83b7\u53d6\u6d88\u606f\u5217\u8868\u5f02\u5e38", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Balances the openDatabase above; when nested, the caller's own open keeps the
            // connection alive.
            closeDatabase();
        }
        return result;
    }

    /**
     * 查询某个聊天（单聊/群聊）是否存在
     */
    public boolean hasRecent(String targetId, String msgType) {
        // Used by saveRecent and clearRecentLastMessage to choose between insert and update, and
        // while those callers already hold the connection open.
        boolean result = false;
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return result;
        }
        // A conversation is identified by the pair of targetid and msgtype, so one target can have
        // separate rows for different message types.
        String sql = "SELECT * from recent where targetid=? and msgtype=?";
        Cursor cursor = db.rawQuery(sql, new String[]{targetId, msgType});
        try {
            result = cursor.moveToFirst();
        } catch (Exception e) {
            Log.e(TAG, "\u83b7\u53d6\u6700\u8fd1\u4f1a\u8bdd\u5217\u8868\u5f02\u5e38", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return result;
    }

    /**
     * 存储消息
     */
    public synchronized boolean saveMessage(MessageVO messageVO) {
        // Opens first so that the nested hasMessage and execSqlWithArgs calls reuse this
        // connection instead of closing it under each other.
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            closeDatabase();
            return true;
        }

        // The leading null lets SQLite assign the row id, and the 13 placeholders are filled
        // positionally by messageToArgs. This relies on the table's column order matching that
        // argument order.
        String sql = "INSERT INTO messages VALUES (null,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        ContentValues cv = new ContentValues();
        cv.put("mid", messageVO.getMid());

        try {
            // Inserts only when no row has this mid. Saving the same message twice leaves the
            // first row untouched and still returns true.
            if (!hasMessage(messageVO.getMid())) {
                // execSqlWithArgs does its own open and close pair, nested inside this method's
                // pair.
                return execSqlWithArgs(sql, messageToArgs(messageVO));
            }
            return true;
        } finally {
            // Runs on both the insert and the already-present paths, balancing the open at the
            // start of this method.
            closeDatabase();
        }
    }

    /**
     * Builds the 13 positional values for the INSERT in saveMessage, in the table's column order
     * after the auto id. A null message gives null.
     */
    private Object[] messageToArgs(MessageVO messageVO) {
        if (messageVO != null) {
            // 顺序与 INSERT 语句中的占位符一致
            return new Object[]{messageVO.getMid(), messageVO.getBothId(), messageVO.getReadState(), messageVO.getSendState(),
                    messageVO.getDate(), messageVO.getBody(), messageVO.getData(), messageVO.getTtl(),
                    messageVO.getEndDate(), messageVO.getMediaType(), messageVO.getLiveState(),
                    messageVO.getMsgType(), messageVO.getRecordState()};
        } else {
            return null;
        }

    }

    /**
     * Closes the helper through close2 and forgets the singleton, so the next getInstance creates
     * a new manager with a fresh counter and helper lookup.
     */
    public synchronized void releaseInstance() {
        if (dbHelper != null) {
            dbHelper.close2();
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 存储最近会话
     */
    public synchronized void saveRecent(RecentChatVO recentVO, boolean changeMessage, boolean changeAtMe) {
        // Recent entries whose target is the logged-in user are never stored.
        if (recentVO.getTargetId().equals(UserProfileManager.getInstance().getUserId())) {
            return;
        }
        // Held open across the nested hasRecent call and closed in whichever branch runs below.
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("targetname", recentVO.getTargetName());
        // The last-message preview is written only for real text. An empty string or the literal
        // text "null" leaves any stored preview as it was on update.
        if (!recentVO.getMessage().equals("") && !recentVO.getMessage().equals("null")) {
            cv.put("lastmessage", recentVO.getMessage());
        }
        cv.put("time", recentVO.getTime());

        // The unread count is written only when the caller asks; otherwise an update keeps the
        // stored count.
        if (changeMessage) {
            cv.put("newmsgnum", recentVO.getNewMsgCount());
        }
        // These fields are always overwritten, including with null values from the VO.
        cv.put("discussionGroupId", recentVO.getDiscussionGroupId());
        cv.put("dept", recentVO.getDept());
        cv.put("creatorId", recentVO.getCreatorId());
        cv.put("localSendState", recentVO.getLocalSendState());

        // An avatar that is null, empty or the text "null" is skipped so the stored one survives.
        if (recentVO.getAvatar() != null && !recentVO.getAvatar().equals("") && !recentVO.getAvatar().equals("null")) {
            cv.put("avatar", recentVO.getAvatar());
        }

        // At-me data is replaced only when requested, like the unread count above.
        if (changeAtMe) {
            cv.put("recentAtMeInfos", recentVO.getRecentAtMeInfos());
        }

        // Existence check on the same key pair used by the update's WHERE clause.
        if (!hasRecent(recentVO.getTargetId(), recentVO.getMsgType())) {

            // Key columns are set only for an insert; on update they act solely as the match
            // condition.
            cv.put("targetid", recentVO.getTargetId());
            cv.put("msgtype", recentVO.getMsgType());

            try {
                db.insert("recent", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        } else {
            // 已存在时只更新不晚于本次时间的记录
            try {
                // Only a row whose stored time is not later than the incoming time is changed, so
                // a late, older event cannot overwrite newer data. Example: stored time 200 is
                // left alone by an incoming 150 (0 rows updated) and overwritten by an incoming
                // 250.
                db.update("recent", cv, "targetid = ? and msgtype = ? and time <= ? ", new String[]{recentVO.getTargetId(), recentVO.getMsgType(), recentVO.getTime() + ""});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * 批量更新最近会话的备注名
     */
    public synchronized void updateRemarkNames(List<RecentChatVO> recents) {
        // Runs one update per item without a transaction, so items before a failure stay written.
        // A null list just opens and closes.
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            if (recents != null) {
                // Matches on targetid alone, so every recent row for that target gets the name
                // whatever its msgtype.
                for (RecentChatVO recent : recents) {
                    ContentValues cv = new ContentValues();
                    cv.put("remarkname", recent.getRemarkName());
                    db.update("recent", cv, "targetid = ? ", new String[]{recent.getTargetId()});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }

    }

    /**
     * 更新头像更新时间
     */
    public synchronized void updateAvatarTimes(List<RecentChatVO> recentChatVOs) {
        // One ContentValues is reused, and each put replaces avatartime, so no value leaks from
        // one item to the next.
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        try {
            if (db.isOpen()) {
                // Wraps all updates so they commit together; any exception skips
                // setTransactionSuccessful and endTransaction then rolls the batch back.
                db.beginTransaction();
                for (RecentChatVO vo : recentChatVOs) {
                    String targetId = vo.getTargetId();
                    cv.put("avatartime", vo.getAvatarUploadTime());
                    // Matches on targetid alone, so every msgtype row for the target receives the
                    // time.
                    db.update("recent", cv, "targetid = ? ", new String[]{targetId.toString()});
                }
                // Marks the batch for commit only after every item has been updated.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // Commits or rolls back depending on whether setTransactionSuccessful was reached,
                // then releases this method's share of the connection.
                db.endTransaction();
                closeDatabase();
            }
        }
    }

    /**
     * 删除最近会话
     */
    public void deleteRecent(String targetId, String msgType) {
        // Deletes at most the conversation matching both key parts; other types for the same
        // target stay.
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            db.delete("recent", "targetid = ? and msgtype = ? ", new String[]{targetId, msgType});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除除在列表中的其他recent
     */
    public int deleteRecentExcept(Collection<String> recentIds) {
        // Deletes every recent row whose targetid is not in the given collection and returns the
        // number of rows removed, or 0 when the database is not open or an error occurs.
        SQLiteDatabase db = openDatabase();
        int result = 0;
        if (!db.isOpen()) {
            return result;
        }
        try {
            StringBuffer where = new StringBuffer();
            // With a null or empty collection the clause stays empty.
            if (recentIds != null && recentIds.size() > 0) {
                List<String> escapedIds = new ArrayList<String>();
                for (String id : recentIds) {
                    // 转义单引号，避免拼接 SQL 时被注入
                    escapedIds.add(id == null ? null : id.replace("'", "''"));
                }
                // The escaped ids go to StringUtils to be quoted and joined into the text of the
                // NOT IN list, since this clause is built as plain text rather than bound
                // arguments.
                String idString = StringUtils.join(StringUtils.wrapEach(escapedIds, "'", "'"), ",", "");
                where.append(" targetid not in (" + idString + ") ");
            }
            // An empty where string makes SQLiteDatabase.delete drop the WHERE part, so a null or
            // empty collection removes every row of recent.
            result = db.delete("recent", where.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 删除指定类型中不在列表里的recent
     */
    public int deleteRecentExceptType(Collection<String> recentIds, String msgTypes) {
        // Same as deleteRecentExcept but limited to one msgtype, which is bound as an argument
        // while the id list is inlined.
        SQLiteDatabase db = openDatabase();
        int result = 0;
        if (!db.isOpen()) {
            return result;
        }
        try {
            StringBuffer where = new StringBuffer("msgtype = ? ");
            // Without ids only the type condition remains, so every recent row of that type is
            // deleted.
            if (recentIds != null && recentIds.size() > 0) {
                List<String> escapedIds = new ArrayList<String>();
                for (String id : recentIds) {
                    // 转义单引号，避免拼接 SQL 时被注入
                    escapedIds.add(id == null ? null : id.replace("'", "''"));
                }
                String idString = StringUtils.join(StringUtils.wrapEach(escapedIds, "'", "'"), ",", "");
                where.append(" and targetid not in (" + idString + ") ");
            }
            // The single bound argument fills the msgtype placeholder at the start of the clause.
            result = db.delete("recent", where.toString(), new String[]{msgTypes});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 执行带参数的 SQL（添加/修改/删除）
     */
    public synchronized boolean execSqlWithArgs(String sql, Object[] objects) {
        // Returns true only when execSQL completes without an exception. Opening here nests inside
        // a caller such as saveMessage, which already holds the connection.
        boolean success = false;
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return success;
        }
        try {
            db.execSQL(sql, objects);
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "\u4fee\u590d\u6570\u636e\u5f02\u5e38", e);
        } finally {
            closeDatabase();
        }

        return success;
    }

    /**
     * 获取消息（bothId：conversationID）
     */
    public synchronized MessageVO getMessage(String bothId, String msgType, String mid) {
        // Starts as an empty MessageVO, so callers get a blank object rather than null when
        // nothing matches or the database is closed.
        MessageVO messageVO = new MessageVO();
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return messageVO;
        }

        Cursor cursor = null;
        String sql = "SELECT * from messages where bothid = ? and msg_type = ? and mid = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{bothId, msgType, mid});
            // If several rows match, each overwrites the previous result and the last one read is
            // returned.
            while (cursor.moveToNext()) {
                messageVO = cursorToMessage(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return messageVO;
    }

    /**
     * 查询信息条数
     *
     * @param bothId 消息两个人的ID
     */
    public synchronized long countMessages(String bothId, String msgType) {
        long count = 0;
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return count;
        }
        // Counts by loading every matching row and taking the cursor size.
        String sql = "SELECT * from messages where bothid = ? and msg_type = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{bothId, msgType});
            // The cursor's int count is widened to the long return type.
            count = Integer.valueOf(cursor.getCount()).longValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return count;
    }

    /**
     * 获取没过期的消息
     *
     * @param bothId 消息两个人的ID
     */
    public synchronized List<MessageVO> getActiveMessages(String bothId, String msgType) {
        List<MessageVO> messageVOs = new ArrayList<MessageVO>();
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return messageVOs;
        }
        Cursor cursor = null;
        // AND binds tighter than OR, so this reads as unread, or read but with end_date still in
        // the future, within one conversation and type. Example with now = 1000: a read message
        // with end_date 1500 is included, one with end_date 900 is not, and any unread one is
        // included.
        String sql = "SELECT * FROM messages WHERE (read_state = 0  OR read_state = 1 AND end_date > ?) AND bothid = ? AND msg_type = ?";
        // Current time in milliseconds, passed as text for the end_date comparison.
        final String now = Long.toString(new Date().getTime());
        final String[] sqlArgs = {now, bothId, msgType};
        try {
            cursor = db.rawQuery(sql, sqlArgs);
            while (cursor.moveToNext()) {
                messageVOs.add(cursorToMessage(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        // The query has no ORDER BY, so this reverses whatever order SQLite returned the rows in.
        Collections.reverse(messageVOs);
        return messageVOs;
    }

    /**
     * 获取聊天记录
     *
     * @param bothId 消息两个人的ID
     */
    public synchronized List<MessageVO> getMessages(String bothId, String msgType, long timestamp) {

        // Fetches one page of DEFAULT_MESSAGE_LIMIT messages older than the timestamp, or the
        // newest ones when the timestamp is 0.
        return getMessagesLimit(bothId, msgType, timestamp, DEFAULT_MESSAGE_LIMIT);
    }

    /**
     * Page size used by getMessages.
     */
    private static final int DEFAULT_MESSAGE_LIMIT = 20;

    /**
     * 获取limit个聊天记录
     *
     * @param bothId 消息两个人的ID
     */
    public synchronized List<MessageVO> getMessagesLimit(String bothId, String msgType, long timestamp, int limit) {
        Cursor cursor = null;
        List<MessageVO> messageVOs = new ArrayList<MessageVO>();
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return messageVOs;
        }
        String sql = null;
        // A timestamp of 0 means start from the newest message; any other value fetches only
        // messages strictly older than it, for paging backwards.
        if (timestamp == 0) {
            sql = "SELECT * from messages where bothid = ? and msg_type = ?"
                    + " ORDER BY date DESC LIMIT " + limit;
        } else {
            // The timestamp and limit are concatenated into the SQL as numbers; only the ids and
            // type are bound.
            sql = "SELECT * from messages where bothid = ? and msg_type = ?"
                    + " and date < " + timestamp + " ORDER BY date DESC LIMIT " + limit;
        }
        try {
            cursor = db.rawQuery(sql, new String[]{bothId, msgType});
            while (cursor.moveToNext()) {
                messageVOs.add(cursorToMessage(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        // The query returns newest first; reversing gives oldest first. Example: dates 10, 20, 30,
        // 40 with limit 2 and timestamp 0 query 40, 30 and return 30, 40; passing timestamp 30
        // then queries 20, 10 and returns 10, 20.
        Collections.reverse(messageVOs);
        return messageVOs;
    }

    /**
     * Returns every message of one media type in a conversation, oldest first, with no limit.
     */
    public synchronized List<MessageVO> getMessagesByMediaType(String bothId, String msgType, String mediaType) {
        Cursor cursor = null;
        List<MessageVO> messageVOs = new ArrayList<MessageVO>();
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return messageVOs;
        }
        String sql = null;

        sql = "SELECT * from messages where bothid = ? and msg_type = ?"
                + " and media_type = ? ORDER BY date ASC";

        try {
            cursor = db.rawQuery(sql, new String[]{bothId, msgType, mediaType});
            while (cursor.moveToNext()) {
                messageVOs.add(cursorToMessage(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return messageVOs;
    }

    public synchronized MessageVO getLatestMessage(String targetId, String msgType) {
        // Converts the raw target id into the conversation id used in the bothid column.
        String bothId = MessageUtils.getConversationIdForType(targetId, msgType);
        // Timestamp 0 and limit 1 give just the newest message, which is the only element after
        // the reverse.
        List<MessageVO> messageVOs = getMessagesLimit(bothId, msgType, 0, 1);
        // Null rather than an empty object when the conversation has no messages.
        if (messageVOs == null || messageVOs.size() <= 0) {
            return null;
        }
        return messageVOs.get(0);
    }

    /**
     * 获取聊天记录（分页）
     *
     * @param bothId 消息两个人的ID
     * @param page   页码
     */
    public synchronized List<MessageVO> getMessagesPage(String bothId, String msgType, int page) {
        Cursor cursor = null;
        List<MessageVO> messageVOs = new ArrayList<MessageVO>();
        // Returns everything up to the end of the requested page, not only that page: page 0 gives
        // 20 rows, page 2 gives 60. Callers must expect all earlier pages again.
        int dataCount = (page + 1) * 20;
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return messageVOs;
        }
        String sql = "SELECT * from messages where bothid = ? and msg_type = ?"
                + " ORDER BY date DESC LIMIT " + dataCount;
        try {
            cursor = db.rawQuery(sql, new String[]{bothId, msgType});
            while (cursor.moveToNext()) {
                messageVOs.add(cursorToMessage(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        // Newest-first rows become oldest-first for display.
        Collections.reverse(messageVOs);
        return messageVOs;
    }

    /**
     * 清空最近会话的未读数和@我信息
     *
     * @param bothId 会话的targetId
     */
    public synchronized void clearRecentUnread(String bothId, String msgType) {
        // Zeroes the unread count and empties the at-me data for one conversation row.
        String[] sqlData = {bothId, msgType};
        ContentValues cv = new ContentValues();
        cv.put("newmsgnum", 0);
        cv.put("recentAtMeInfos", "");
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            db.update("recent", cv, "targetid = ? AND msgtype = ? ", sqlData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 设置未读消息的读取状态
     *
     * @param bothId 消息两个人的ID
     */
    public synchronized void markMessagesRead(String bothId, String msgType) {
        // Sets read_state to 1 on every message of the conversation and type, whatever its current
        // state.
        String[] sqlData = {bothId, msgType};
        ContentValues cv = new ContentValues();
        cv.put("read_state", 1);
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            db.update("messages", cv, "bothid = ? AND msg_type = ? ", sqlData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 未读消息的数量
     *
     * @param bothId 消息两个人的ID
     */
    public synchronized long countUnread(String bothId, String msgType) {
        Cursor cursor = null;
        int result = 0;
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return result;
        }
        // read_state is compared with the text '0'; the count is taken from the cursor size.
        String sql = "SELECT * from messages where bothid = ? and msg_type = ?"
                + " and read_state = '0'";
        try {
            cursor = db.rawQuery(sql, new String[]{bothId, msgType});
            result = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        // The int count is widened to long on return.
        return result;
    }

    /**
     * 将消息标记为已录音，并更新消息体中的语音状态
     *
     * @param bothId 消息两个人的ID
     */
    public synchronized void markMessageRecorded(String bothId, String mid) {
        // Reads the message, flips the voice state inside its JSON body, and writes record_state 1
        // together with the new body in one update.
        String[] sqlData = {bothId, mid};
        ContentValues cv = new ContentValues();
        cv.put("record_state", 1);
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        Cursor cursor = null;
        MessageVO messageVO = null;
        try {
            String sql = "SELECT * from messages where bothid = ? and mid = ?";
            cursor = db.rawQuery(sql, new String[]{bothId, mid});
            // If several rows match, the last read is used. If none match, messageVO stays null,
            // the next line throws, the exception is caught and printed, and nothing is updated.
            while (cursor.moveToNext()) {
                messageVO = cursorToMessage(cursor);
            }
            // The stored body must be JSON that Gson can read as ReceivedMessageBodyBean; a parse
            // failure lands in the catch and skips the update.
            ReceivedMessageBodyBean bodyBean = new Gson().fromJson(messageVO.getBody(), ReceivedMessageBodyBean.class);
            if (bodyBean != null) {
                bodyBean.getMessage().getFmfb().setVoiceState(1);
                // The body is written back only when it parsed; otherwise only record_state
                // changes.
                cv.put("body", JsonUtils.toJson(bodyBean));
            }
            // Matched by conversation and mid, so the same mid in another conversation is not
            // touched.
            int result = db.update("messages", cv, "bothid = ? AND mid = ? ", sqlData);
            Log.d("snap_im_db", "updateMessageStatus:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
    }

    /**
     * 将消息标记为已读（语音）
     *
     * @param bothId 消息两个人的ID
     */
    public synchronized void markMessageVoiceRead(String bothId, String mid) {
        // Sets read_state to 1 on one message, identified by conversation and mid.
        String[] sqlData = {bothId, mid};
        ContentValues cv = new ContentValues();
        cv.put("read_state", 1);

        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            int result = db.update("messages", cv, "bothid = ? AND mid = ? ", sqlData);
            Log.d("snap_im_db", "updateMessageStatus:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 消息接收（将状态保存到SQLite）
     */
    public synchronized void saveReceivedMessage(int sendState, String bothId, String mid, long date, String bodyStr) {
        // Upsert keyed by mid. A new mid is parsed, given its conversation id and inserted through
        // saveMessage. A known mid has its send state, date and body updated on the row matching
        // the passed bothId and mid; the bothId argument is used only in that second branch.
        if (!hasMessage(mid)) {
            ReceivedMessageBodyBean body = null;
            try {
                // An unparsable body makes the method return without storing anything.
                body = JsonUtils.fromJson(bodyStr, ReceivedMessageBodyBean.class);
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
            // Remaining fields come from the parsed body; the raw string, date and send state
            // passed in override them.
            MessageVO messageVO = new MessageVO(body);
            messageVO.setBody(bodyStr);
            messageVO.setDate(date);
            messageVO.setSendState(sendState);
            // The chat type decides how the conversation id is derived; types other than the four
            // below leave it as the empty string.
            String chatType = body.getType();
            String chatId = "";
            // One-to-one and security chats derive their conversation id from recipient and sender
            // through MessageUtils.
            if (chatType.equals("user") || chatType.equals("security")) {
                chatId = MessageUtils.buildConversationId(body.getRecipient(), body.getSender());
            } else if (chatType.equals("group") || chatType.equals("teamGroup")) {
                // Group chats use the discussion group id when it is not empty and fall back to
                // the recipient.
                if (!body.getDiscussionGroupId().isEmpty()) {
                    chatId = body.getDiscussionGroupId();
                } else {
                    chatId = body.getRecipient();
                }
            }
            messageVO.setBothId(chatId);
            // saveMessage checks hasMessage again before inserting, so a concurrent insert of the
            // same mid is not duplicated.
            saveMessage(messageVO);
        } else {
            String[] sqlData = {bothId, mid};
            ContentValues cv = new ContentValues();
            cv.put("send_state", sendState);
            cv.put("date", date);
            cv.put("body", bodyStr);
            // Opened only in this branch, because the insert branch's saveMessage manages its own
            // open and close.
            SQLiteDatabase db = openDatabase();
            if (!db.isOpen()) {
                return;
            }
            try {
                int result = db.update("messages", cv, "bothid = ? AND mid = ? ", sqlData);
                Log.d("snap_im_db", "updateMessageStatus:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
    }

    /**
     * 清空messages表
     */
    public synchronized void clearMessages() {
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            // Removes every row of messages; recent rows and their previews are left as they are.
            db.execSQL("delete from messages");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除消息
     */
    public synchronized void deleteMessage(String mid) {
        String[] sqlData = {mid};
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            // Deletes by mid alone, across all conversations.
            db.delete("messages", "mid = ?", sqlData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除聊天消息
     */
    public synchronized void deleteMessages(String targetId, String msgType) {
        // Messages are keyed by conversation id, so the target id is converted first, while the
        // recent table below keeps the raw target id.
        String fromId = MessageUtils.getConversationIdForType(targetId, msgType);
        String[] sqlData = {fromId, msgType};
        SQLiteDatabase db = openDatabase();
        if (db.isOpen()) {
            try {
                db.delete("messages", "bothid = ?  AND msg_type = ? ", sqlData);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        // Runs even when the database was not open above, so the recent row's preview and at-me
        // data are cleared after the delete.
        clearRecentLastMessage(targetId, msgType);
    }

    /**
     * 清空最近聊天最近一条消息
     */
    public synchronized void clearRecentLastMessage(String targetId, String msgType) {
        // Opens before the nested hasRecent so that the inner close does not close the connection
        // this method still needs.
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("lastmessage", "");
        cv.put("recentAtMeInfos", "");
        // Nothing is updated if there is no recent row, and the open is balanced on this early
        // path too.
        if (!db.isOpen() || !hasRecent(targetId, msgType)) {
            closeDatabase();
            return;
        }
        try {
            // Empties both the preview text and the at-me data, the same pair clearRecentUnread
            // also clears.
            db.update("recent", cv, "targetid = ? and msgtype = ? ", new String[]{targetId, msgType});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 获取最近会话
     */
    public synchronized RecentChatVO getRecent(String targetId, String msgType) {
        // Returns a blank RecentChatVO when nothing matches or the database is closed, unlike
        // getContact, which returns null.
        Cursor cursor = null;
        RecentChatVO recentVO = new RecentChatVO();
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return recentVO;
        }
        String sql = "SELECT * from recent where targetid = ? and msgtype = ?";
        try {
            cursor = db.rawQuery(sql, new String[]{targetId, msgType});
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                recentVO = cursorToRecent(cursor);
            }
        } catch (Exception e) {
            Log.d(TAG, "\u83b7\u53d6\u6700\u8fd1\u4f1a\u8bdd\u5f02\u5e38", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return recentVO;
    }

    /**
     * 获取最近会话列表
     */
    public synchronized List<RecentChatVO> getAllRecents() {
        Cursor cursor = null;
        List<RecentChatVO> recentVOs = new ArrayList<RecentChatVO>();
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return recentVOs;
        }
        try {
            // All recent rows in whatever order SQLite returns them; sorting is left to the
            // caller.
            cursor = db.rawQuery("SELECT * from recent", null);
            while (cursor.moveToNext()) {
                recentVOs.add(cursorToRecent(cursor));
            }
        } catch (Exception ex) {
            Log.e(TAG, "\u83b7\u53d6\u6700\u8fd1\u4f1a\u8bdd\u5217\u8868\u5f02\u5e38", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return recentVOs;
    }

    /**
     * Maps the row under the cursor's current position; the caller moves and closes the cursor.
     * Column 0, the id assigned by the INSERT's null, is read by position into oid, and the rest
     * are read by name.
     */
    public MessageVO cursorToMessage(Cursor cursor) {
        MessageVO messageVO = new MessageVO();

        messageVO.setOid(cursor.getLong(0));
        messageVO.setMid(cursor.getString(cursor.getColumnIndex("mid")));
        messageVO.setBothId(cursor.getString(cursor.getColumnIndex("bothid")));
        messageVO.setReadState(cursor.getInt(cursor.getColumnIndex("read_state")));
        messageVO.setSendState(cursor.getInt(cursor.getColumnIndex("send_state")));
        messageVO.setRecordState(cursor.getInt(cursor.getColumnIndex("record_state")));
        messageVO.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        messageVO.setBody(cursor.getString(cursor.getColumnIndex("body")));
        messageVO.setData(cursor.getBlob(cursor.getColumnIndex("data")));
        messageVO.setTtl(cursor.getLong(cursor.getColumnIndex("ttl")));
        messageVO.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
        messageVO.setMediaType(cursor.getString(cursor.getColumnIndex("media_type")));
        messageVO.setLiveState(cursor.getInt(cursor.getColumnIndex("live_state")));
        messageVO.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));

        return messageVO;
    }

    /**
     * Maps the current cursor row to a RecentChatVO by column name; a column missing from the
     * table would give index -1 and make its getter fail.
     */
    public RecentChatVO cursorToRecent(Cursor cursor) {
        RecentChatVO recentVO = new RecentChatVO();
        recentVO.setTargetId(cursor.getString(cursor.getColumnIndex("targetid")));
        recentVO.setTargetName(cursor.getString(cursor.getColumnIndex("targetname")));
        recentVO.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkname")));
        recentVO.setMessage(cursor.getString(cursor.getColumnIndex("lastmessage")));
        recentVO.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        recentVO.setMsgType(cursor.getString(cursor.getColumnIndex("msgtype")));
        recentVO.setNewMsgCount(cursor.getInt(cursor.getColumnIndex("newmsgnum")));
        recentVO.setDiscussionGroupId(cursor.getString(cursor.getColumnIndex("discussionGroupId")));
        recentVO.setDept(cursor.getString(cursor.getColumnIndex("dept")));
        recentVO.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
        // 本地消息发送状态
        recentVO.setLocalSendState(cursor.getInt(cursor.getColumnIndex("localSendState")));
        // @我的信息
        recentVO.setRecentAtMeInfos(cursor.getString(cursor.getColumnIndex("recentAtMeInfos")));
        // 设置头像更新时间
        recentVO.setAvatarUploadTime(cursor.getString(cursor.getColumnIndex("avatartime")));
        // 设置头像
        recentVO.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        return recentVO;
    }

    /**
     * 查询某会话中 id 大于给定值的 security 消息
     *
     * @param minMid 起始 id（不含）
     */
    public synchronized List<MessageVO> getSecurityMessages(String saveId, long minMid) {
        // Returns security messages in one conversation whose id is strictly greater than minMid,
        // so passing the last seen id fetches only newer ones.
        String sql = "SELECT * FROM messages WHERE id > ? AND bothid = ? AND msg_type = 'security'";
        final String[] sqlArgs = {Long.toString(minMid), saveId};
        return queryMessages(sql, sqlArgs);
    }

    /**
     * 查询某会话下未读或未过期的 security 消息
     */
    public synchronized List<MessageVO> getUnreadSecurityMessages(String saveId) {
        final String now = Long.toString(new Date().getTime());
        // AND binds before OR, so a row qualifies when it is unread, or is a file with
        // record_state 0, or is read but not yet past end_date, and is also in this conversation
        // with type security.
        String sql = "SELECT * FROM messages WHERE (read_state = 0  OR record_state = 0 AND media_type = 'file' OR read_state = 1 AND end_date > ?) AND bothid = ? AND msg_type = 'security'";
        final String[] sqlArgs = {now, saveId};
        return queryMessages(sql, sqlArgs);
    }

    /**
     * Shared runner for the security queries: it binds the arguments, maps every row in query
     * order, and returns an empty list when the database is closed or the query fails.
     */
    private synchronized List<MessageVO> queryMessages(String querySql, String[] sqlArgs) {
        SQLiteDatabase db = openDatabase();
        List<MessageVO> messageVOs = new ArrayList<MessageVO>();
        if (!db.isOpen()) {
            return messageVOs;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(querySql, sqlArgs);
            while (cursor.moveToNext()) {
                messageVOs.add(cursorToMessage(cursor));
            }
        } catch (Exception ex) {
            Log.e(TAG, "\u83b7\u53d6\u6570\u636e\u5f02\u5e38", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return messageVOs;
    }

    /**
     * 更新消息
     */
    public synchronized boolean updateMessages(List<MessageVO> messageVOs) {
        // Updates each message's read state, date and end date by its oid inside one transaction.
        // The two helper methods are found by name through reflection, so renaming either makes
        // the lookup fail and the method return false.
        boolean result = false;
        try {
            Method idArgsMethod = getClass().getDeclaredMethod("constructUpdateArgs", MessageVO.class);
            Method constructUpdateWhereMethod = getClass()
                    .getDeclaredMethod("constructUpdateWhere", MessageVO.class);
            // The where clause binds the single value from constructUpdateWhere to the id column.
            result = batchExecute(ClauseType.update, "messages", idArgsMethod, messageVOs, "id = ?",
                    constructUpdateWhereMethod);
        } catch (Exception e) {
            Log.e(TAG, "\u66f4\u65b0\u6d88\u606f\u51fa\u9519", e);
        }
        return result;
    }

    /**
     * Operation chosen in batchExecute; delete is accepted but performs no database change there.
     */
    public enum ClauseType {
        insert, update, delete;
    }

    // 通过反射按名称调用
    private ContentValues constructUpdateArgs(MessageVO vo) {
        // Called reflectively by batchExecute for each message to build the column values for its
        // update.
        ContentValues cv = new ContentValues();
        cv.put("oid", vo.getOid());
        cv.put("read_state", vo.getReadState());
        cv.put("date", vo.getDate());
        cv.put("end_date", vo.getEndDate());
        return cv;
    }

    // 通过反射按名称调用
    private String[] constructUpdateWhere(MessageVO vo) {
        // Called reflectively to supply the argument for the "id = ?" clause: the message's oid as
        // text.
        return new String[]{String.valueOf(vo.getOid())};
    }

    /**
     * Runs one statement per element inside a single transaction. Each element's ContentValues
     * comes from invoking contentValueMethod on this manager; for update, its where arguments come
     * from constructUpdateWhereMethod. Returns true only when every element was processed and the
     * transaction was marked successful; any exception, including reflection errors, rolls
     * everything back and returns false.
     */
    public synchronized <T> boolean batchExecute(ClauseType clauseType, String tableName,
                                                 Method contentValueMethod, List<T> clses, String whereClause, Method constructUpdateWhereMethod) {
        SQLiteDatabase db = openDatabase();
        boolean result = false;
        try {
            // The transaction starts before the open check, so endTransaction in the finally block
            // always has a matching begin.
            db.beginTransaction();
            ContentValues cv;
            if (db.isOpen()) {
                for (T cls : clses) {
                    // The method must take one element argument and return ContentValues,
                    // otherwise the cast or invoke throws and the batch rolls back.
                    cv = (ContentValues) contentValueMethod.invoke(this, cls);
                    switch (clauseType) {
                        case insert:
                            db.insert(tableName, null, cv);
                            break;
                        case update:
                            String[] whereArgs = (String[]) constructUpdateWhereMethod.invoke(this, cls);
                            db.update(tableName, cv, whereClause, whereArgs);
                            break;
                        // Deletes are skipped; the element's values are built but nothing is
                        // executed.
                        case delete:
                            break;
                    }
                }
                // Reached only after every element succeeded, so a partial batch is never
                // committed.
                db.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "\u5904\u7406\u6570\u636e\u5f02\u5e38", e);
        } finally {
            if (db != null) {
                // Commits if marked successful, otherwise rolls back, then releases this method's
                // open.
                db.endTransaction();
                closeDatabase();
            }
        }
        return result;
    }

    /**
     * 存储好友关系
     */
    public synchronized void replaceContacts(List<ContactsInfoVO> contacts) {
        // Writes every contact in one transaction: one failure rolls back the whole list. The
        // REPLACE statement removes any row that conflicts on a unique constraint and inserts the
        // new one.
        SQLiteDatabase db = openDatabase();
        try {
            if (db.isOpen()) {
                db.beginTransaction();
                Iterator<ContactsInfoVO> ite = contacts.iterator();
                ContactsInfoVO friendInfoVO = null;
                while (ite.hasNext()) {
                    friendInfoVO = ite.next();

                    // 29 columns and 29 placeholders; the argument array below must keep the same
                    // order.
                    String sql = "replace into contact (userid, username, remarkname, relation, pos, vp, mobilephone, telephone, email, sortletter"
                            + ", gender, type, workPlace, staffId, hasOuters, region, address, fax, starFriend, mobileContactName,name, introduce, deptInfos, outerDepts, " +
                            "notShowFields, hide, hideMobile, company,adminState) "
                            + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    db.execSQL(sql,
                            new Object[]{friendInfoVO.getUserId(), friendInfoVO.getUserName(),
                                    friendInfoVO.getRemarkName(), friendInfoVO.getRelation(),
                                    friendInfoVO.getPos(), friendInfoVO.getVp(), friendInfoVO.getMobilephone(),
                                    friendInfoVO.getTelephone(), friendInfoVO.getEmail(),
                                    friendInfoVO.getSortLetters(), friendInfoVO.getGender(),
                                    friendInfoVO.getType(), friendInfoVO.getWorkPlace(),
                                    friendInfoVO.getStaffId(), friendInfoVO.getHasOuters(),
                                    friendInfoVO.getRegion(), friendInfoVO.getAddress(),
                                    friendInfoVO.getFax(), friendInfoVO.getStarFriend(),
                                    friendInfoVO.getMobileContactName(), friendInfoVO.getName(),
                                    friendInfoVO.getIntroduce(), friendInfoVO.getDeptInfos(),
                                    friendInfoVO.getOuterDepts(), friendInfoVO.getNotShowFields(),
                                    friendInfoVO.getHide(), friendInfoVO.getHideMobile(),
                                    friendInfoVO.getCompany(), friendInfoVO.getAdminState()});
                }
                // Commits only when the loop finished for every contact.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                closeDatabase();
            }
        }

    }

    /**
     * 查询本地关系为好友的
     */
    public synchronized List<ContactsInfoVO> getFriends() {
        List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return contacts;
        }
        Cursor cursor = null;
        try {
            String sql = "select * from contact where relation=? ";
            // Keeps only contacts whose relation column equals the text "2".
            cursor = db.rawQuery(sql, new String[]{"2"});
            contacts = cursorToContacts(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return contacts;
    }

    public synchronized List<ContactsInfoVO> getAllContacts() {
        Cursor cursor = null;
        List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return contacts;
        }
        try {
            // Every stored contact, in whatever order SQLite returns them.
            cursor = db.rawQuery("select * from contact", null);
            contacts = cursorToContacts(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return contacts;
    }

    /**
     * Reads from the cursor's current position to the end; the caller closes the cursor.
     */
    private List<ContactsInfoVO> cursorToContacts(Cursor cursor) {
        List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();
        while (cursor.moveToNext()) {
            ContactsInfoVO contactsVO = new ContactsInfoVO();
            contactsVO.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
            contactsVO.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            contactsVO.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkname")));
            contactsVO.setRelation(cursor.getString(cursor.getColumnIndex("relation")));
            contactsVO.setPos(cursor.getString(cursor.getColumnIndex("pos")));
            contactsVO.setVp(cursor.getInt(cursor.getColumnIndex("vp")));
            contactsVO.setMobilephone(cursor.getString(cursor.getColumnIndex("mobilephone")));
            contactsVO.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
            contactsVO.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            contactsVO.setSortLetters(cursor.getString(cursor.getColumnIndex("sortletter")));
            contactsVO.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            contactsVO.setType(cursor.getInt(cursor.getColumnIndex("type")));
            contactsVO.setWorkPlace(cursor.getString(cursor.getColumnIndex("workPlace")));
            contactsVO.setStaffId(cursor.getString(cursor.getColumnIndex("staffId")));
            // Stored as integers; only the value 1 becomes true, anything else false.
            contactsVO.setHasOuters(cursor.getInt(cursor.getColumnIndex("hasOuters")) == 1 ? true : false);
            contactsVO.setRegion(cursor.getString(cursor.getColumnIndex("region")));
            contactsVO.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            contactsVO.setFax(cursor.getString(cursor.getColumnIndex("fax")));
            contactsVO.setStarFriend(cursor.getInt(cursor.getColumnIndex("starFriend")) == 1 ? true : false);
            contactsVO.setMobileContactName(cursor.getString(cursor.getColumnIndex("mobilecontactname")));
            contactsVO.setName(cursor.getString(cursor.getColumnIndex("name")));
            contactsVO.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));

            contactsVO.setDeptInfos(cursor.getString(cursor.getColumnIndex("deptInfos")));
            contactsVO.setOuterDepts(cursor.getString(cursor.getColumnIndex("outerDepts")));
            contactsVO.setNotShowFields(cursor.getString(cursor.getColumnIndex("notShowFields")));
            contactsVO.setHide(cursor.getInt(cursor.getColumnIndex("hide")));
            contactsVO.setHideMobile(cursor.getInt(cursor.getColumnIndex("hideMobile")));
            contactsVO.setCompany(cursor.getString(cursor.getColumnIndex("company")));
            // Same rule as the flags above: only 1 maps to true.
            contactsVO.setAdminState(cursor.getInt(cursor.getColumnIndex("adminState")) == 1);
            contacts.add(contactsVO);
        }
        return contacts;
    }

    /**
     * 根据 userId 查询联系人
     */
    public synchronized ContactsInfoVO getContact(String userId) {
        // Returns null when the database is not open or no contact matches; otherwise the first
        // match.
        ContactsInfoVO friendInfoVO = null;
        List<ContactsInfoVO> contactsInfoVOs = new ArrayList<ContactsInfoVO>();
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            String sql = "select * from contact where userid=? ";
            cursor = db.rawQuery(sql, new String[]{userId});
            contactsInfoVOs = cursorToContacts(cursor);
            if (contactsInfoVOs != null && contactsInfoVOs.size() > 0) {
                friendInfoVO = contactsInfoVOs.get(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return friendInfoVO;
    }

    /**
     * 更新好友关系
     */
    public synchronized void updateContactRelation(String relation, String userId) {
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            // Updates only the contact table; recent rows are not touched.
            db.execSQL("update contact set relation=? where userid=?", new Object[]{relation, userId});
        } catch (Exception e) {
            Log.e(TAG, "\u66f4\u65b0\u597d\u53cb\u5173\u7cfb\u5f02\u5e38", e);
        } finally {
            closeDatabase();
        }

    }

    /**
     * 更新好友备注
     */
    public synchronized void updateContactRemarkName(String remarkName, String userId) {
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            // Keeps the recent list and the contact table in step. The two updates are not in a
            // transaction, so if the second throws, the first stays applied.
            db.execSQL("update recent set remarkname=? where targetid=?", new Object[]{remarkName, userId});
            db.execSQL("update contact set remarkname=? where userid=?", new Object[]{remarkName, userId});
        } catch (Exception e) {
            Log.e(TAG, "\u66f4\u65b0\u597d\u53cb\u5173\u7cfb\u5f02\u5e38", e);
        } finally {
            closeDatabase();
        }

    }

    /**
     * 将用户信息放置到数据库
     */
    public synchronized void replaceContact(ContactsInfoVO friendInfoVO) {
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            // Unlike replaceContacts, remarkname is not in this 28-column list, so a row replaced
            // through a conflict does not carry its remark name over.
            String sql = "replace into contact (userid, username, relation, pos, vp, mobilephone, telephone, email, sortletter, gender, type, workPlace, staffId, hasOuters, region, address, fax, starFriend, mobileContactName,name, introduce, deptInfos, outerDepts, notShowFields, hide, hideMobile, company,adminState)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            db.execSQL(sql, new Object[]{friendInfoVO.getUserId(),
                    friendInfoVO.getUserName(), friendInfoVO.getRelation(), friendInfoVO.getPos(), friendInfoVO.getVp(),
                    friendInfoVO.getMobilephone(), friendInfoVO.getTelephone(),
                    friendInfoVO.getEmail(), friendInfoVO.getSortLetters(), friendInfoVO.getGender(),
                    friendInfoVO.getType(),
                    friendInfoVO.getWorkPlace(), friendInfoVO.getStaffId(), friendInfoVO.getHasOuters(),
                    friendInfoVO.getRegion(), friendInfoVO.getAddress(), friendInfoVO.getFax(), friendInfoVO.getStarFriend(),
                    friendInfoVO.getMobileContactName(),
                    friendInfoVO.getName(), friendInfoVO.getIntroduce(), friendInfoVO.getDeptInfos(),
                    friendInfoVO.getOuterDepts(), friendInfoVO.getNotShowFields(), friendInfoVO.getHide(),
                    friendInfoVO.getHideMobile(), friendInfoVO.getCompany(), friendInfoVO.getAdminState()});
        } catch (Exception e) {
            Log.d(TAG, "\u66f4\u65b0\u597d\u53cb\u5173\u7cfb\u5f02\u5e38", e);
        } finally {
            closeDatabase();
        }

    }

    /**
     * 清空contacts表
     */
    public synchronized void clearContacts() {
        SQLiteDatabase db = openDatabase();
        if (!db.isOpen()) {
            return;
        }
        try {
            // Removes every row of contact.
            db.execSQL("delete from contact");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }
}
