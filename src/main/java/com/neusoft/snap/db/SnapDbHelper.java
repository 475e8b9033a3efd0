/*
 * Per-user main database: the file name is the current user id plus .db, and version 12 holds
 * recent, messages and contact tables with their indexes. A new file runs onCreate with the latest
 * schemas. An older file runs onUpgrade, which applies in order each step numbered above its
 * stored version, mostly inside try blocks that print and skip an SQLException. getInstance caches
 * one helper bound to the name built at first use; close2 closes it and clears the cache so the
 * next call rebuilds the name.
 */
package com.neusoft.snap.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.nmaf.im.UserProfileManager;

public class SnapDbHelper extends SQLiteOpenHelper {

	private static SnapDbHelper ins = null;
	
	/**
	 * Latest contact schema, used by onCreate and by the version-5 and version-10 steps. It
	 * already has every column that later contact ALTERs add, so those ALTERs throw a
	 * duplicate-column error on a table built from it.
	 */
	private static final String SQL_CREATE_CONTACT = 
			"CREATE TABLE IF NOT EXISTS contact ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "userid TEXT, "
					+ "username TEXT, "
					+ "remarkname TEXT, "
					+ "vp TEXT, "
					+ "relation TEXT, "
					+ "pos TEXT, "
					+ "mobilephone TEXT, "
					+ "telephone TEXT, "
					+ "email TEXT, "
					+ "dept TEXT, "
					+ "sortletter TEXT, "
					+ " gender TEXT, "
					+ " type INTEGER, "
					+ " location TEXT, "
					+ " birthday TEXT, "
					+ " staffId TEXT, "
					+ " hasOuters INTEGER, "
					+ " region TEXT, "
					+ " address TEXT, "
					+ " fax TEXT, "
					+ " signature TEXT, "
					+ " starFriend INTEGER, "
					+ " adminState INTEGER, "
					+ " name TEXT, "
					+ "introduce TEXT, "
					+ "deptInfos TEXT, "
					+ "outerDepts TEXT, "
					+ "notShowFields TEXT, "
					+ "hide INTEGER, "
					+ "hideMobile INTEGER, "
					+ "company TEXT, "
					+ "workPlace TEXT, "
					+ "mobilecontactname TEXT "
					+ " );";
	
	/**
	 * Latest recent schema, which already has newmsgnum, recentAtMeInfos, avatartime, avatar and
	 * remarkname. After the version-3 rebuild, the later recent ALTERs hit existing columns and
	 * their catches absorb the error.
	 */
	private static final String SQL_CREATE_RECENT = 
			"CREATE TABLE IF NOT EXISTS recent ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "targetid TEXT, "
					+ "targetname TEXT, "
					+ "remarkname TEXT, "
					+ "lastmessage TEXT, "
					+ "time TEXT, "
					+ "msgtype TEXT, "
					+ "newmsgnum INTEGER, "
					+ "discussionGroupId TEXT, "
					+ "dept TEXT, "
					+ "creatorId TEXT, "
					+ "localSendState INTEGER, "
					+ " recentAtMeInfos TEXT, "
					+ "avatartime TEXT, "
					+ "avatar TEXT "
					+ " );";
	
	private static final String SQL_CREATE_MESSAGES = 
			"CREATE TABLE IF NOT EXISTS messages ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "mid VARCHAR(36), "
					+ "bothid TEXT, "
	                + "read_state INTEGER, "
	                + "send_state INTEGER, "
	                + "date INTEGER, "
	                + "body TEXT, "
	                + "data BLOB, "
	                + "ttl INTEGER, "
	                + "end_date INTEGER, "
	                + "media_type TEXT, "
	                + "live_state INTEGER, "
	                + "msg_type TEXT, "
	                + "record_state INTEGER" 
	                + "); ";
	
	/**
	 * Has no IF NOT EXISTS, so running it when idx_userid already exists throws.
	 */
	private static final String SQL_INDEX_CONTACT_USERID = "create unique index idx_userid on contact(userid)";
	
	private static final String SQL_INDEX_BID_MESSAGES = "CREATE INDEX IF NOT EXISTS bid_idx_messages ON messages(bothid, id);";
	
	private static final String SQL_INDEX_BID_READ_STATE_MESSAGES = "CREATE INDEX IF NOT EXISTS bid_read_state_idx_messages ON messages(bothid, read_state, id);";
	
	private static final String SQL_ADD_RECENT_NEWMSGNUM = "ALTER TABLE recent ADD COLUMN newmsgnum INTEGER default 0";
	
	private static final String SQL_DROP_RECENT = "DROP TABLE recent";
	
	private String defaultDbName = "snap.db";
	
    private static final int DB_VERSION = 12;
    /**
     * 构造函数
     * 
     * @param context
     *            上下文对象
     */
    private SnapDbHelper(Context context) {
    	// The file name is computed once, from the user id at the moment this helper is built.
    	super(context, buildDbName(), null, DB_VERSION);
	}
    
    public SnapDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
    	super(context, dbName, factory, version);
    }
    
  
	/**
     * 构造函数
     * 
     * @param context
     *            上下文对象
     */
    public SnapDbHelper(Context context, String dbName, int dbVer) {
        super(context, dbName, null, dbVer);
    }
    
    /**
     * 构造数据库名称
     */
    private static String buildDbName() {
        // For example, a getUserId() value of u1 gives the file u1.db.
        String dbName = UserProfileManager.getInstance().getUserId() + ".db";
        return dbName;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL(SQL_CREATE_RECENT);
    	db.execSQL(SQL_CREATE_MESSAGES);
    	db.execSQL(SQL_CREATE_CONTACT);
    	db.execSQL(SQL_INDEX_CONTACT_USERID);
        db.execSQL(SQL_INDEX_BID_MESSAGES);
        db.execSQL(SQL_INDEX_BID_READ_STATE_MESSAGES);
    	
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	if (oldVersion < 2) {
    		try {
    			db.execSQL(SQL_ADD_RECENT_NEWMSGNUM);
        	} catch (SQLException e) {
        		e.printStackTrace();
        	}
    	}
    	// Drops recent with all its rows and recreates it from the latest schema.
    	if (oldVersion < 3) {
    		try {
    			db.execSQL(SQL_DROP_RECENT);
    			db.execSQL(SQL_CREATE_RECENT);
        	} catch (SQLException e) {
        		e.printStackTrace();
        	}
    	}
    	if (oldVersion < 4) {
    		try {
    			String sql_add = "ALTER TABLE recent ADD COLUMN recentAtMeInfos TEXT ";
    			db.execSQL(sql_add);
        	} catch (SQLException e) {
        		e.printStackTrace();
        	}
    	}
    	// IF NOT EXISTS keeps an existing contact table; if its index already exists, the index
    	// statement throws and is caught.
    	if (oldVersion < 5) {
    		try {
        		db.execSQL(SQL_CREATE_CONTACT);
        		db.execSQL(SQL_INDEX_CONTACT_USERID);
        	} catch (SQLException e) {
        		e.printStackTrace();
        	}
    	}
    	if (oldVersion < 6) {
    		try {
    			// Swaps in a table built from the latest messages schema and drops the renamed
    			// one; no rows are copied across.
    			db.execSQL("ALTER TABLE messages RENAME TO messagesOld");
        		db.execSQL(SQL_CREATE_MESSAGES);
        		db.execSQL(SQL_INDEX_BID_MESSAGES);
        		db.execSQL(SQL_INDEX_BID_READ_STATE_MESSAGES);
        		db.execSQL("DROP TABLE messagesOld");
        	} catch (SQLException e) {
        		e.printStackTrace();
        	}
    	}
    	if (oldVersion < 7) {
    		try {
    		// All eleven ALTERs share one try, so the first that throws skips the rest. This
    		// happens, for example, on a contact table created in the version-5 step with the full
    		// schema.
    		String byOrder = "ALTER TABLE contact ADD COLUMN ";
    		db.execSQL(byOrder + "type INTEGER ");
    		db.execSQL(byOrder + "location TEXT ");
    		db.execSQL(byOrder + "birthday TEXT ");
    		db.execSQL(byOrder + "staffId TEXT ");
    		db.execSQL(byOrder + "hasOuters INTEGER ");
    		db.execSQL(byOrder + "region TEXT ");
    		db.execSQL(byOrder + "address TEXT ");
    		db.execSQL(byOrder + "fax TEXT ");
    		db.execSQL(byOrder + "signature TEXT ");
    		db.execSQL(byOrder + "starFriend INTEGER ");
    		db.execSQL(byOrder + "adminState INTEGER ");
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    	}
    	// Files below version 6 already got record_state from the version-6 rebuild, so only
    	// versions 6 and 7 add it here. For example, oldVersion 7 runs it and oldVersion 5 skips
    	// it. There is no try, so an SQLException propagates out of onUpgrade.
    	if (oldVersion < 8 && oldVersion >= 6) {
        	String byOrder = "ALTER TABLE messages ADD COLUMN ";
        	db.execSQL(byOrder + "record_state INTEGER ");
    	}
    	if (oldVersion < 9) {
    		try {
    			db.execSQL("ALTER TABLE recent ADD COLUMN avatartime TEXT ");
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    	}
    	if (oldVersion < 10) {
    		// Drops contact with all its rows and recreates it from the latest schema, with no try
    		// around either statement.
    		db.execSQL("DROP TABLE IF EXISTS contact");
    		db.execSQL(SQL_CREATE_CONTACT);
    	}
    	if (oldVersion < 11) {
    		try {
    			db.execSQL("ALTER TABLE recent ADD COLUMN avatar TEXT ");
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    	}
    	if (oldVersion < 12) {
    		String byOrder = "ALTER TABLE ";
    		// Each statement has its own try: if the contact ALTER throws, the recent ALTER still
    		// runs.
    		try {
    			// At oldVersion 9, the version-10 step has already rebuilt contact with
    			// remarkname, so this ALTER throws and only recent gains the column.
    			db.execSQL(byOrder + "contact" + " ADD COLUMN " + "remarkname TEXT ");	//增加备注名
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    		try {
    			db.execSQL(byOrder + "recent" + " ADD COLUMN " + "remarkname TEXT ");
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    	}
    }
	
	/**
	 * The first call builds the helper through the private constructor, and later calls return it
	 * until close2 clears it.
	 */
	public static synchronized SnapDbHelper getInstance(Context ctx) {
        if (SnapDbHelper.ins == null) {
        	synchronized (SnapDbHelper.class) {
        		if (SnapDbHelper.ins == null) {
        			SnapDbHelper.ins = new SnapDbHelper(ctx);
                }
        	}
        }
        return ins;
    }
	
	
	// 关闭数据库连接
	public void close2() {
		// Acts on the shared instance, not on this. getWritableDatabase may open the file just to
		// close it, and any failure is printed. ins is cleared either way, so the next getInstance
		// builds a new helper for the current user id.
		if (ins != null) {
			try {
				ins.getWritableDatabase().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ins = null;
		}
	}

}
