/*
 * Adds table checks and table creation from an entity's fields to the reflection-based entity
 * store. It also wraps SQLiteDatabase insert, update, delete and query, returning booleans or
 * string rows.
 */
package com.neusoft.nmaf.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.nmaf.db.entity.NMafHashMap;
import com.neusoft.nmaf.im.beans.db.RecentContactsEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Table-level access to the local database: entity tables and plain row operations.
 */
public class DbManager extends DatabaseManager {

    public DbManager(SQLiteDatabase db) {
        super(db);
    }

    public boolean tableExists(Class<?> entityClass) {
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?",
                new String[] { tableName(entityClass) });
        try {
            // True when sqlite_master lists a table of that name.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Numeric fields become INTEGER columns, the others TEXT.
     */
    public void createTable(Class<?> entityClass) {
        StringBuilder sql = new StringBuilder("create table ").append(tableName(entityClass)).append(" (");
        String separator = "";
        for (Field field : columns(entityClass)) {
            Class<?> type = field.getType();
            // Wrapper types count through Number, and the primitives int and long directly; other
            // primitives such as boolean or double become TEXT. E.g. fields long id and String
            // name give "create table T (id INTEGER, name TEXT)".
            boolean numeric = Number.class.isAssignableFrom(type) || type == int.class || type == long.class;
            sql.append(separator).append(field.getName()).append(numeric ? " INTEGER" : " TEXT");
            separator = ", ";
        }
        // A plain create table, so it throws if the table already exists; tableExists can check
        // first.
        db.execSQL(sql.append(")").toString());
    }

    public boolean insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values) != -1;
    }

    public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // True only when at least one row changed.
        return db.update(table, values, whereClause, whereArgs) > 0;
    }

    public boolean delete(String table, String whereClause, String[] whereArgs) {
        // A null where clause deletes every row; false when nothing was deleted, an empty table
        // included.
        return db.delete(table, whereClause, whereArgs) > 0;
    }

    public ArrayList<NMafHashMap<String>> query(String table, boolean distinct, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return toRows(db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public ArrayList<NMafHashMap<String>> query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        // No distinct and no limit.
        return query(table, false, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public void clearRecentContacts() {
        // Empties the recent contacts table; the table itself stays.
        delete(RecentContactsEntity.TABLE_NAME, null, null);
    }
}
