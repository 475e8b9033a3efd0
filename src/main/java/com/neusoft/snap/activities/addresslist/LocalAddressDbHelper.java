/*
 * Keeps a per-owner copy of address entries in one SQLite table and answers the grouped queries
 * built on the intimacy columns. The constructor is private, so the single lazily created instance
 * from getInstance is the only way in, and every method reaches the database through that static
 * instance. saveAddressList updates or inserts by owner and strId. The read methods filter by
 * strOwner, and optionally by intimacy group and inner group, and either return entries sorted by
 * strName or count rows per group into an ArrayMap. Any change of schema version, up or down,
 * drops the table and recreates it empty.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocalAddressDbHelper extends SQLiteOpenHelper {
    /**
     * AddAddressCallback also passes this string to getInstance as the database name, so the
     * database file and the table share this name.
     */
    public static final String TABLE_NAME = "LocalAddress";
    /**
     * getInstance passes the literal 2, not this field, so the version the helper opens with is
     * set there.
     */
    public static final int DATABASE_VERSION = 2;

    /**
     * Set on the first getInstance call and never reset. Later calls get this object back no
     * matter which context, name or factory they pass.
     */
    private static LocalAddressDbHelper instance = null;

    /**
     * ID is an INTEGER PRIMARY KEY, so SQLite fills it in. strId and strOwner have no unique
     * constraint, so one row per owner and id depends on saveAddressList looking for a row before
     * it inserts. When a value is not supplied, status defaults to 0 and userId to '0'.
     */
    private static String CREATE_TABLE_SQL =
            new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (")
                    .append("ID INTEGER PRIMARY KEY, ")
                    .append("strId VARCHAR,")
                    .append("status INTEGER default 0,")
                    .append("userId VARCHAR default \'0\', ")
                    .append("strName VARCHAR, ")
                    .append("strMobilePhone VARCHAR,")
                    .append("strOwner INTEGER ,")
                    .append("strIntimacyGroup VARCHAR,")
                    .append("strIntimacyInnerGroup VARCHAR,")
                    .append("strSpare1 VARCHAR, ")
                    .append("strSpare2 VARCHAR,")
                    .append("strSpare3 VARCHAR,")
                    .append("strSpare4 VARCHAR,")
                    .append("strSpare5 VARCHAR,")
                    .append("strSpare6 VARCHAR,")
                    .append("strSpare7 INTEGER,")
                    .append("strSpare8 VARCHAR,")
                    .append("strSpare9 VARCHAR,")
                    .append("strSpare10 VARCHAR);")
                    .toString();

    /**
     * Private, so instances come only from getInstance.
     */
    private LocalAddressDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
        super(context, name, factory, version);
    }

    /**
     * With version 2, SQLiteOpenHelper calls onCreate for a new database file and onUpgrade or
     * onDowngrade for a file with another version. This happens on the first getReadableDatabase
     * or getWritableDatabase call, not here.
     */
    public static LocalAddressDbHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        if (instance == null) {
            instance = new LocalAddressDbHelper(context, name, factory, 2);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this call harmless if the table is already there.
        Log.d("database", "onCreate Enter");
        //创建table
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All stored rows are lost. The new empty table is filled again only through
        // saveAddressList.
        Log.d("database", "Upgrading database from version " + oldVersion + " to " + newVersion + ".");
        // 删除表再重新创建
        this.dropTable(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Handled the same way as an upgrade. Without this override, SQLiteOpenHelper's default
        // onDowngrade throws, and the database could not be opened.
        this.dropTable(db);
        onCreate(db);
    }

    /**
     * 删除表
     * @param db
     */
    private void dropTable(SQLiteDatabase db) {
        String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(SQL_DROP_TABLE);
    }



    /**
     * Accepts null and swallows errors from close, so it can sit in the finally blocks below
     * without replacing the method's return value with an exception.
     */
    private static void closeCursor(Cursor c) {
        if (null != c) {
            try {
                c.close();
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Returns true unless an android.database.SQLException is thrown. No transaction is used, so
     * entries saved before a failure stay saved. Other runtime exceptions are not caught and reach
     * the caller.
     */
    public boolean saveAddressList(List<AddressInfoVO> addressList, String ownerId) {
        Log.v("DatabaseHelper", "saveAddressListByUser Enter|");
        boolean success;
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            for (AddressInfoVO addressInfo : addressList) {
                // An entry with a null id runs a query whose condition "where 0" is always false.
                // moveToFirst then fails and the entry is always inserted, never updated. An entry
                // with an id looks for this owner's row with that strId.
                Cursor cursor = addressInfo.getId() == null
                        ? db.rawQuery("select * from " + TABLE_NAME + " where 0", null)
                        : db.rawQuery("select * from " + TABLE_NAME + " where strOwner =? and strId =? order by strName", new String[]{ownerId, addressInfo.getId()});
                if (null != cursor) {
                    ContentValues contentValues = new ContentValues();
                    // Only non-null fields are put. On update, a null field leaves the stored
                    // column as it was; on insert, the column gets its default value or NULL.
                    contentValues.put("strOwner", ownerId);
                    if (addressInfo.getId() != null) {
                        contentValues.put("strId", addressInfo.getId());
                    }
                    if (addressInfo.getName() != null) {
                        contentValues.put("strName", addressInfo.getName());
                    }

                    if (addressInfo.getMobilephone() != null) {
                        contentValues.put("strMobilePhone", addressInfo.getMobilephone());
                    }
                    if (addressInfo.getIntimacy_group() != null) {
                        contentValues.put("strIntimacyGroup", addressInfo.getIntimacy_group());
                    }
                    if (addressInfo.getIntimacy_inner_group() != null) {
                        contentValues.put("strIntimacyInnerGroup", addressInfo.getIntimacy_inner_group());
                    }

                    if (addressInfo.getUserId() != null) {
                        contentValues.put("userId", addressInfo.getUserId());
                    }
                    // Status is written every time, so an update always overwrites the stored
                    // status.
                    contentValues.put("status", addressInfo.getStatus());

                    // A matching row is updated in place. For example, saving id "42" twice for
                    // owner "u1" leaves one row, holding the second save's values.
                    if (cursor.moveToFirst()) {
                        // This where clause matches the select above, so the row that gets updated
                        // is the one that was found.
                        db.update(TABLE_NAME, contentValues, "strId=?and strOwner=?", new String[]{addressInfo.getId(), ownerId});
                    } else {
                        db.insert(TABLE_NAME, null, contentValues);
                    }
                }
                // Each entry's cursor is closed before the next entry is queried.
                cursor.close();
            }

            Log.v("DatabaseHelper", "saveAddressListByUser Completed|");
            success = true;
        } catch (android.database.SQLException e) {
            Log.v("saveAddressListByUser", e.getMessage());
            success = false;
        }

        Log.d("DatabaseHelper", "saveAddressListByUser Leave|");
        return success;
    }


    /**
     * 此方法查询某个Owner的所有组成员
     * @param ownerId
     * @return
     */
    public List<AddressInfoVO> getAddressListByGroup(String ownerId, String strIntimacyGroup) {
        // Returns an empty list when no row matches and null when any exception occurs, so callers
        // have to handle the two cases differently. The cursor is closed in finally either way.
        // Rows with a NULL strIntimacyGroup never match the = filter.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where strOwner =? and strIntimacyGroup =? order by strName", new String[]{ownerId, strIntimacyGroup});

            List<AddressInfoVO> gainAddressList = new ArrayList<>();
            if (null != cursor) {
                if (cursor.getCount() == 0) {
                } else {
                    while (cursor.moveToNext()) {
                        AddressInfoVO addressInfoVO = new AddressInfoVO();
                        addressInfoVO.setId(cursor.getString(cursor.getColumnIndex("strId")));
                        addressInfoVO.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        addressInfoVO.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

                        addressInfoVO.setName(cursor.getString(cursor.getColumnIndex("strName")));
                        // The owner is set from the argument, not read from the strOwner column.
                        addressInfoVO.setOwner(ownerId);
                        addressInfoVO.setMobilephone(cursor.getString(cursor.getColumnIndex("strMobilePhone")));
                        addressInfoVO.setIntimacy_group(cursor.getString(cursor.getColumnIndex("strIntimacyGroup")));
                        addressInfoVO.setIntimacy_inner_group(cursor.getString(cursor.getColumnIndex("strIntimacyInnerGroup")));

                        gainAddressList.add(addressInfoVO);
                    }
                }
            }
            return gainAddressList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 根据ownerId，获取其所有人的分组和计数
     * @param ownerId
     * @return
     */
    public ArrayMap<String, Integer> getGroupCounts(String ownerId){
        // Returns null both when the owner has no rows and on error, never an empty ArrayMap. A row
        // with a NULL strIntimacyGroup is passed to put with a null key.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            // For example, an owner with two rows in INTIMACY_FIRST and one in INTIMACY_SECOND
            // gets {INTIMACY_FIRST=2, INTIMACY_SECOND=1}. The keys are whatever strings are stored
            // in strIntimacyGroup.
            cursor = db.rawQuery("select count(1) as group_count,strIntimacyGroup from " + TABLE_NAME +
                    " where strOwner =? group by strIntimacyGroup", new String[]{ownerId});
            ArrayMap<String, Integer> groupCounts = null;
            if (null != cursor) {
                Integer group_count=0;
                if (cursor.getCount() == 0) {
                } else {
                    groupCounts=new ArrayMap<>();
                    while (cursor.moveToNext()) {
                        group_count = cursor.getInt(cursor.getColumnIndex("group_count"));
                        groupCounts.put(cursor.getString(cursor.getColumnIndex("strIntimacyGroup")),group_count);
                    }
                }
            }
            return groupCounts;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 传入一个一级分组，获取所有的二级分组名和计数
     * @param ownerId
     * @param innerCategoryName
     * @return
     */
    public ArrayMap<String, Integer> getInnerGroupCounts(String ownerId, String innerCategoryName){
        // Works like getGroupCounts, but only over one strIntimacyGroup and grouped by
        // strIntimacyInnerGroup. It returns null both when nothing matches and on error, never an
        // empty map.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.rawQuery("select count(1) as inner_group_count,strIntimacyInnerGroup from " + TABLE_NAME +
                    " where strOwner =? and strIntimacyGroup =? group by strIntimacyInnerGroup", new String[]{ownerId,innerCategoryName});
            ArrayMap<String, Integer> groupCounts = null;
            if (null != cursor) {
                Integer group_count=0;
                if (cursor.getCount() == 0) {
                } else {
                    groupCounts=new ArrayMap<>();
                    while (cursor.moveToNext()) {
                        group_count = cursor.getInt(cursor.getColumnIndex("inner_group_count"));
                        // Rows with a NULL inner group are put under a null key. Rows whose outer
                        // group is NULL fail the = filter and are not counted at all.
                        groupCounts.put(cursor.getString(cursor.getColumnIndex("strIntimacyInnerGroup")),group_count);
                    }
                }
            }
            return groupCounts;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }

    }

    /**
     * 根据ownerId，group，inner-group，获取成员列表
     * @param ownerId
     * @param group
     * @param strIntimacyInnerGroup
     * @return
     */
    public List<AddressInfoVO> getAddressListByInnerGroup(String ownerId, String group, String strIntimacyInnerGroup) {
        // Returns an empty list when nothing matches and null on error, like
        // getAddressListByGroup. A null argument cannot be bound as a selection argument, so it
        // fails inside the try and also comes back as null.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where strOwner =? and strIntimacyGroup=? and strIntimacyInnerGroup =? " +
                    "order by strName", new String[]{ownerId, group, strIntimacyInnerGroup});

            List<AddressInfoVO> gainAddressList = new ArrayList<>();
            if (null != cursor) {
                if (cursor.getCount() == 0) {
                } else {
                    while (cursor.moveToNext()) {
                        AddressInfoVO addressInfoVO = new AddressInfoVO();
                        addressInfoVO.setId(cursor.getString(cursor.getColumnIndex("strId")));
                        addressInfoVO.setName(cursor.getString(cursor.getColumnIndex("strName")));
                        addressInfoVO.setOwner(ownerId);
                        addressInfoVO.setMobilephone(cursor.getString(cursor.getColumnIndex("strMobilePhone")));
                        addressInfoVO.setIntimacy_group(cursor.getString(cursor.getColumnIndex("strIntimacyGroup")));
                        addressInfoVO.setIntimacy_inner_group(cursor.getString(cursor.getColumnIndex("strIntimacyInnerGroup")));

                        addressInfoVO.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                        addressInfoVO.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

                        gainAddressList.add(addressInfoVO);
                    }
                }
            }
            return gainAddressList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Removes this owner's rows with the given strId. Returns true even when no row matched, and
     * false only on SQLException.
     */
    public boolean deleteAddress(String strId, String ownerId) {
        boolean success = true;
        Log.v("DatabaseHelper", "deleteAddressListByNameAndOwner Enter|");
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            db.delete(TABLE_NAME, "strId=?and strOwner=?", new String[]{strId, ownerId});
            Log.v("DatabaseHelper", "deleteAddressListByNameAndOwner Completed|");
        } catch (SQLException e) {
            success = false;
            Log.v("DatabaseHelper", e.getMessage().toString());
        }
        Log.d("DatabaseHelper", "deleteAddressListByNameAndOwner Leave|");
        return success;
    }

    /**
     * Deletes the rows of every owner, unlike deleteAddressListByOwner. The table itself stays,
     * empty.
     */
    public boolean deleteAllAddresses() {
        boolean success = true;
        Log.v("DatabaseHelper", "deleteAddressListByAll Enter|");
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            db.delete(TABLE_NAME, null, null);
            Log.v("DatabaseHelper", "deleteAddressListByNameAndOwner Completed|");
        } catch (SQLException e) {
            success = false;
            Log.v("DatabaseHelper", e.getMessage().toString());
        }
        Log.d("DatabaseHelper", "deleteAddressListByNameAndOwner Leave|");
        return success;
    }

    /**
     * Removes only ownerId's rows and returns true unless SQLException is thrown.
     */
    public boolean deleteAddressListByOwner(String ownerId) {
        boolean success = true;
        Log.v("DatabaseHelper", "deleteAddressListByAll Enter|");
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            db.delete(TABLE_NAME, "strOwner=?", new String[]{ownerId});
            Log.v("DatabaseHelper", "deleteAddressListByNameAndOwner Completed|");
        } catch (SQLException e) {
            success = false;
            Log.v("DatabaseHelper", e.getMessage().toString());
        }
        Log.d("DatabaseHelper", "deleteAddressListByNameAndOwner Leave|");
        return success;
    }
}
