/*
 * Opens the framework's SQLite file through SQLiteOpenHelper and hands out a DbManager over it
 * once open() has run.
 */
package com.neusoft.nmaf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The framework's local SQLite database; NMafApplication keeps one per application. Its tables
 * are created by DbManager.createTable.
 */
public class LocalDatabase {
    private static final String DB_NAME = "nmaf.db";

    private final SQLiteOpenHelper helper;
    private DbManager dbManager;

    private LocalDatabase(Context context) {
        // Version 1 with empty onCreate and onUpgrade: opening creates no tables, and a version
        // change migrates nothing.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LocalDatabase getInstance(Context context) {
        // Each call builds a new object over the application context.
        return new LocalDatabase(context.getApplicationContext());
    }

    public void open() {
        // getDbManager returns null until this runs; getWritableDatabase creates the file on first
        // open.
        dbManager = new DbManager(helper.getWritableDatabase());
    }

    public DbManager getDbManager() {
        return dbManager;
    }
}
