/*
 * Creates cache1.db at version 1 with a messages table and two composite indexes, shared through a
 * lazily built helper. Its twelve columns have the same names as the first twelve of
 * SnapDbHelper's messages table, but media_type is INTEGER here and msg_type and record_state are
 * absent.
 */
package com.neusoft.snap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageCacheDbHelper extends SQLiteOpenHelper {

	private static SQLiteOpenHelper ins = null;
	private static final int DB_VERSION = 1;
    private static final String DB_NAME = "cache1.db";
    
    /**
     * Lets a caller supply its own CursorFactory; getInstance uses the null-factory constructor
     * below.
     */
    public MessageCacheDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }
    
    public MessageCacheDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE messages(id INTEGER PRIMARY KEY AUTOINCREMENT, mid VARCHAR(36), bothid TEXT, "
                + "read_state INTEGER, send_state INTEGER, date INTEGER, body TEXT, "
                + "data BLOB, ttl INTEGER, end_date INTEGER, media_type INTEGER, "
                + "live_state INTEGER);";
        db.execSQL(sql);

        // With bothid first and then id, this index serves reading one bothid's rows in id order.
        // The next index puts read_state between them for lookups by read state within a bothid.
        sql = "CREATE INDEX IF NOT EXISTS bid_idx_messages ON messages(bothid, id);";
        db.execSQL(sql);

        sql = "CREATE INDEX IF NOT EXISTS bid_read_state_idx_messages ON messages(bothid, read_state, id);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }

    public static synchronized SQLiteOpenHelper getInstance(Context ctx) {
        if (ins == null) {
            ins = new MessageCacheDbHelper(ctx);
        }
        return ins;
    }
}
