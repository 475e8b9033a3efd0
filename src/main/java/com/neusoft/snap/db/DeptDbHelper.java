/*
 * Same pattern as ContactDbHelper, for mydepts.db at version 1. onCreate builds a mydept table
 * with an autoincrement id and a unique index on deptId, and getInstance hands out one shared
 * helper.
 */
package com.neusoft.snap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeptDbHelper extends SQLiteOpenHelper {

	private static SQLiteOpenHelper ins = null;
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "mydepts.db";
    
    public DeptDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	String nameSql = "CREATE TABLE mydept (id integer primary key autoincrement,"
        							+ "deptId text,"
        							+ "deptSmallLogo text, "
        							+ "name text, "
        							+ "memberState text)";
    	db.execSQL(nameSql);
        
        // An insert with an existing deptId fails the unique constraint; null deptId values may
        // repeat.
        String indexSql = "create unique index idx_deptid on mydept(deptId)";
        db.execSQL(indexSql);
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
    
	/**
	 * The Context from the first call is the one kept; ctx arguments on later calls are ignored.
	 */
	public static synchronized SQLiteOpenHelper getInstance(Context ctx) {
        if (ins == null) {
            ins = new DeptDbHelper(ctx);
        }
        return ins;
    }
}
