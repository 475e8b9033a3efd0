/*
 * Opens mycontact.db at version 2. On first creation it builds one contact table keyed by an
 * autoincrement _id, with a unique index on userId. Callers share a single helper through
 * getInstance.
 */
package com.neusoft.snap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactDbHelper extends SQLiteOpenHelper {
	
	private static SQLiteOpenHelper ins = null;
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "mycontact.db";
    
    public ContactDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	String nameSql = "CREATE TABLE contact (_id integer primary key autoincrement,"
        							+ "userId text,"
        							+ "userName text, "
        							+ "relation text, "
        							+ "pos text, "
        							+ "mobilephone text, "
        							+ "gender text, "
        							+ "email text, "
        							+ "deptInfos text, "
        							+ "avatarUrl text, "
        							+ "sortLetters text, "
        							+ "remarkname text)";
    	db.execSQL(nameSql);
        
        // The unique index rejects a second row with the same userId, while SQLite still allows
        // several rows whose userId is null.
        String indexSql = "create unique index idx_userid on contact(userId)";
        db.execSQL(indexSql);
        
    }

    /**
     * Empty body: a file stored at a lower version is just stamped with version 2 and keeps its
     * old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
    
	/**
	 * Synchronized lazy singleton: the first caller's Context builds the helper, and later calls
	 * return it whatever ctx they pass.
	 */
	public static synchronized SQLiteOpenHelper getInstance(Context ctx) {
        if (ins == null) {
            ins = new ContactDbHelper(ctx);
        }
        return ins;
    }
}
