/*
 * Reads and writes rows of a contact table through the shared helper from ContactDbHelper, mapping
 * rows to ContactsInfoVO objects and back. Every method fetches a database from the helper into
 * the shared database field before using it. Most readers, the bulk save and the clear close that
 * database in a finally block, while the single-row writes leave it open until close is called.
 * All public methods except deleteContact are synchronized on the instance. insertContact builds
 * on containsContact and updateContactInfo, and clearContacts runs resetSequence on the same
 * handle before closing it.
 */
package com.neusoft.snap.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.snap.db.ContactDbHelper;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人数据访问类
 */
public class ContactDao {
    private Context context;
    /**
     * Helper shared through ContactDbHelper.getInstance; each method asks it for a database
     * instead of keeping one across calls.
     */
    private SQLiteOpenHelper openHelper;
    /**
     * Last database handle fetched by any method; each call overwrites it, so what close() shuts
     * depends on which method ran last.
     */
    private SQLiteDatabase database = null;

    public ContactDao(Context context) {
        this.context = context;
        openHelper = ContactDbHelper.getInstance(context);
    }

    /**
     * 是否存在联系人数据
     *
     * @return
     */
    public synchronized boolean hasContacts() {
        boolean result = false;
        // Selects every row and only checks the row count; an empty table or a database that is
        // not open gives false. Unlike the other readers, this one leaves the database open.
        database = openHelper.getReadableDatabase();
        if (database.isOpen()) {
            String sql = "select * from contact";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.getCount() != 0) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 是否包含用户id
     *
     * @param userId
     * @return
     */
    public synchronized boolean containsContact(String userId) {
        // True when at least one row has this userId; a query error is printed and treated as not
        // found, so the caller sees false.
        boolean result = false;
        database = openHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                String sql = "select userName from contact where userId=? ";
                cursor = database.rawQuery(sql, new String[]{userId});
                // moveToNext succeeds only if a first row exists, so one match is enough.
                if (cursor.moveToNext()) {
                    result = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    // The database is closed here, so a caller such as insertContact must fetch a
                    // fresh one afterwards.
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * 获取联系人
     *
     * @return
     */
    public synchronized ContactsInfoVO getContact(String userId) {
        // Stays null when no row matches, the database is not open or the query throws.
        ContactsInfoVO contactsInfoVO = null;
        database = openHelper.getReadableDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                // The column order in this select fixes the cursor indexes 0 to 10 read below;
                // adding or moving a column means renumbering every getString.
                String sql = "select userId, userName, relation, pos, mobilephone, gender, email, deptInfos, avatarUrl, sortLetters,remarkname from contact where userId=? ";
                cursor = database.rawQuery(sql, new String[]{userId});
                // Only the first matching row is read.
                if (cursor.moveToNext()) {
                    // 封装联系人对象
                    contactsInfoVO = new ContactsInfoVO();
                    contactsInfoVO.setUserId(cursor.getString(0));
                    contactsInfoVO.setUserName(cursor.getString(1));
                    contactsInfoVO.setRelation(cursor.getString(2));
                    contactsInfoVO.setPos(cursor.getString(3));
                    contactsInfoVO.setMobilephone(cursor.getString(4));
                    contactsInfoVO.setGender(cursor.getString(5));
                    contactsInfoVO.setEmail(cursor.getString(6));
                    contactsInfoVO.setDeptInfos(cursor.getString(7));
                    contactsInfoVO.setAvatarUrl(cursor.getString(8));
                    contactsInfoVO.setSortLetters(cursor.getString(9));
                    contactsInfoVO.setRemarkName(cursor.getString(10));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }
        return contactsInfoVO;
    }

    /**
     * 保存联系人，已存在时更新联系人信息
     *
     * @param userId       用户id
     * @param userName     用户名
     * @param relation     关系
     * @param pos          职位
     * @param mobilephone  手机号
     * @param gender       性别
     * @param email        邮箱
     * @param deptInfos    部门信息
     * @param avatarUrl    头像
     * @param sortLetters  拼音
     */
    public synchronized void insertContact(String userId, String userName, String relation, String pos, String mobilephone, String gender, String email, String deptInfos, String avatarUrl, String sortLetters) {
        // Upsert by userId: for an existing row only mobilephone, avatarUrl, deptInfos, pos and
        // email are refreshed, so the userName, relation, gender and sortLetters passed in are
        // ignored in that case.
        boolean isContained = containsContact(userId);
        if (isContained) {
            updateContactInfo(mobilephone, avatarUrl, deptInfos, pos, email, userId);
        } else {
            // containsContact has closed the database, so a new writable one is fetched. An
            // execSQL failure here is not caught and reaches the caller.
            database = openHelper.getWritableDatabase();
            if (database.isOpen()) {
                String sql = "insert into contact (userId, userName, relation, pos, mobilephone, gender, email, deptInfos, avatarUrl, sortLetters) values (?,?,?,?,?,?,?,?,?,?)";
                database.execSQL(sql, new Object[]{userId, userName, relation, pos, mobilephone, gender, email, deptInfos, avatarUrl, sortLetters});
            }
        }
    }

    /**
     * 保存联系人
     *
     * @param contactsInfoVOList 封装联系人对象的集合
     */
    public synchronized void saveContacts(List<ContactsInfoVO> contactsInfoVOList) {
        // Writes every item in one transaction. replace into removes a row that collides on a
        // unique key and inserts the new one. Because remarkname is not in the column list, a
        // replaced row gets that column's default instead of its old value. Any exception skips
        // setTransactionSuccessful, so endTransaction rolls the whole batch back.
        database = openHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            if (database.isOpen()) {
                for (ContactsInfoVO contactsInfoVO : contactsInfoVOList) {
                    String sql = "replace into contact (userId, userName, relation, pos, mobilephone, gender, email, deptInfos, avatarUrl, sortLetters) values (?,?,?,?,?,?,?,?,?,?)";
                    database.execSQL(sql, new Object[]{contactsInfoVO.getUserId(), contactsInfoVO.getUserName(), contactsInfoVO.getRelation(), contactsInfoVO.getPos(), contactsInfoVO.getMobilephone(), contactsInfoVO.getGender(), contactsInfoVO.getEmail(), contactsInfoVO.getDeptInfos(), contactsInfoVO.getAvatarUrl(), contactsInfoVO.getSortLetters()});
                }
                // Reached only after every row was written; without this mark, endTransaction
                // below rolls back.
                database.setTransactionSuccessful(); // 提交事务
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                // endTransaction must run before close so the transaction is committed or rolled
                // back on this handle.
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * 删除联系人
     *
     * @param userId 用户id
     */
    public void deleteContact(String userId) {
        // Deletes every row with this userId; no match is not an error. Unlike the other public
        // methods, this one is not synchronized on the instance, and it leaves the database open.
        database = openHelper.getWritableDatabase();
        if (database.isOpen()) {
            String sql = "delete from contact where userId=?";
            database.execSQL(sql, new Object[]{userId});
        }
    }

    /**
     * 更新关系
     *
     * @param relation
     * @param userId
     */
    public synchronized void updateRelation(String relation, String userId) {
        // Sets relation on rows with this userId; an unknown id updates nothing and reports
        // nothing.
        database = openHelper.getWritableDatabase();
        if (database.isOpen()) {
            String sql = "update contact set relation=? where userId=?";
            database.execSQL(sql, new Object[]{relation, userId});
        }
    }

    /**
     * 更新联系人信息
     *
     * @param mobilephone
     * @param avatarUrl
     * @param deptInfos
     * @param pos
     * @param email
     * @param userId
     */
    public synchronized void updateContactInfo(String mobilephone, String avatarUrl, String deptInfos, String pos, String email, String userId) {
        // The argument order matches the placeholders: the five fields first and userId last, for
        // the where clause.
        database = openHelper.getWritableDatabase();
        if (database.isOpen()) {
            String sql = "update contact set mobilephone=?, avatarUrl=?, deptInfos=?, pos=?, email=? where userId=?";
            database.execSQL(sql, new Object[]{mobilephone, avatarUrl, deptInfos, pos, email, userId});
        }
    }

    /**
     * 清空联系人表
     */
    public synchronized void clearContacts() {
        // Deletes all rows, then resets the table's sequence entry on the same open handle;
        // resetSequence must run before the close in finally.
        database = openHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                String sql = "delete from contact";
                database.execSQL(sql);
                resetSequence(database);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * 将联系人表的自增序列重置为0
     */
    private synchronized void resetSequence(SQLiteDatabase database) {
        // sqlite_sequence holds the last AUTOINCREMENT value per table, so setting seq to 0 for
        // contact makes the next generated id start again from 1. The cursor on that table is
        // opened and closed at once, and no row is read from it. If the database has no
        // sqlite_sequence table, the query throws SQLException, which clearContacts catches.
        if (database.isOpen()) {
            database.rawQuery("select * from sqlite_sequence", null).close();
            String sql = "update sqlite_sequence set seq=0 where name = 'contact'";
            database.execSQL(sql);
        }
    }

    /**
     * 获取所有的联系人
     *
     * @return
     */
    public synchronized List<ContactsInfoVO> getAllContacts() {
        ContactsInfoVO contactsInfoVO = null;
        Cursor cursor = null;
        // The list is never null: it comes back empty when the table is empty, the database is not
        // open or the query fails, and rows read before a failure stay in it.
        List<ContactsInfoVO> contactsInfoVOList = new ArrayList<ContactsInfoVO>();
        database = openHelper.getReadableDatabase();
        if (database.isOpen()) {
            try {
                String sql = "select userId, userName, relation, pos, mobilephone, gender, email, deptInfos, avatarUrl, sortLetters, remarkname from contact";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    // 封装联系人对象
                    contactsInfoVO = new ContactsInfoVO();
                    contactsInfoVO.setUserId(cursor.getString(0));
                    contactsInfoVO.setUserName(cursor.getString(1));
                    contactsInfoVO.setRelation(cursor.getString(2));
                    contactsInfoVO.setPos(cursor.getString(3));
                    contactsInfoVO.setMobilephone(cursor.getString(4));
                    contactsInfoVO.setGender(cursor.getString(5));
                    contactsInfoVO.setEmail(cursor.getString(6));
                    contactsInfoVO.setDeptInfos(cursor.getString(7));
                    contactsInfoVO.setAvatarUrl(cursor.getString(8));
                    contactsInfoVO.setSortLetters(cursor.getString(9));
                    contactsInfoVO.setRemarkName(cursor.getString(10));
                    contactsInfoVOList.add(contactsInfoVO);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }
        return contactsInfoVOList;
    }

    /**
     * Closes whatever handle the last call left in the field, such as the writable one left open
     * by updateRelation or insertContact.
     */
    public synchronized void  close(){
        if(database!=null){
            database.close();
        }
    }

}
