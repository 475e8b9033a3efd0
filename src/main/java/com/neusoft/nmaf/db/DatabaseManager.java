/*
 * Maps entity objects and query results onto a SQLiteDatabase by reflection. tableName reads an
 * entity's table and columns lists its instance fields. save puts each non-null field into one new
 * row. Query results come back as lists of string-keyed rows built by toRows, which also closes
 * the cursor.
 */
package com.neusoft.nmaf.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.nmaf.db.entity.NMafHashMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Entity storage: an entity class names its table in a static TABLE_NAME, and its other fields
 * are the columns.
 */
public class DatabaseManager {
    protected final SQLiteDatabase db;

    public DatabaseManager(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return db;
    }

    public Boolean save(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                // Null fields are left out, so those columns get NULL or their default; other
                // values go in as toString text and rely on SQLite column affinity for INTEGER
                // columns.
                if (value != null) {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // insert returns -1 on failure, reported here as false.
        return db.insert(tableName(entity.getClass()), null, values) != -1;
    }

    public ArrayList<NMafHashMap<String>> rawQuery(String sql, String[] args) {
        return toRows(db.rawQuery(sql, args));
    }

    static String tableName(Class<?> entityClass) {
        try {
            // getField finds only a public field, inherited ones included; any failure here
            // becomes IllegalArgumentException.
            return (String) entityClass.getField("TABLE_NAME").get(null);
        } catch (Exception e) {
            throw new IllegalArgumentException(entityClass + " has no TABLE_NAME", e);
        }
    }

    static List<Field> columns(Class<?> entityClass) {
        List<Field> fields = new ArrayList<Field>();
        // Only the class's own fields, not those of superclasses; the reflection API fixes no
        // order for them.
        for (Field field : entityClass.getDeclaredFields()) {
            // Statics, TABLE_NAME among them, are not columns.
            if (!Modifier.isStatic(field.getModifiers())) {
                // So that private fields can be read in save.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static ArrayList<NMafHashMap<String>> toRows(Cursor cursor) {
        ArrayList<NMafHashMap<String>> rows = new ArrayList<NMafHashMap<String>>();
        try {
            while (cursor.moveToNext()) {
                NMafHashMap<String> row = new NMafHashMap<String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read as a string, so NULL stays null and numbers become
                    // their text.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            // Closed even when reading fails, so the cursor is spent after this call.
            cursor.close();
        }
        return rows;
    }
}
