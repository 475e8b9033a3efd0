/*
 * Creates mygroup.db at version 1 with one mygroup table: an autoincrement group_id as row key,
 * plus a text groupId that a unique index keeps distinct. onUpgrade does nothing, and getInstance
 * returns a single lazily built helper.
 */
package com.neusoft.snap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GroupDbHelper extends SQLiteOpenHelper {

	private static SQLiteOpenHelper ins = null;
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "mygroup.db";
    
    public GroupDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// group_id is only the SQLite row key; the separate text groupId column is the one the
    	// unique index checks.
    	String nameSql = "CREATE TABLE mygroup (group_id integer primary key autoincrement, "
								+ "adminState text, "
								+ "applyState text, "
								+ "owner text, "
								+ "description text, "
								+ "followState text, "
								+ "groupId text, "
								+ "groupSmallLogo text, "
								+ "memberState text, "
								+ "name text, "
								+ "publicity text)";
    	db.execSQL(nameSql);
        
        String indexSql = "create unique index idx_groupid on mygroup(groupId)";
        db.execSQL(indexSql);
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
    
	/**
	 * Synchronized, so concurrent first calls still build only one helper.
	 */
	public static synchronized SQLiteOpenHelper getInstance(Context ctx) {
        if (ins == null) {
            ins = new GroupDbHelper(ctx);
        }
        return ins;
    }
}
