/*
 * Creates groupmember.db at version 1, holding a groupmember table of groupId, userId and role
 * rows behind an autoincrement id, shared through getInstance.
 */
package com.neusoft.snap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GroupMemberDbHelper extends SQLiteOpenHelper {

	private static SQLiteOpenHelper ins = null;
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "groupmember.db";

	public GroupMemberDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No index or unique constraint is created, so the same groupId and userId pair can be
		// stored more than once.
		String nameSql = "CREATE TABLE groupmember (id integer primary key autoincrement, " +
				"groupId text, " +
				"userId text, " +
				"role text)";
		db.execSQL(nameSql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public static synchronized SQLiteOpenHelper getInstance(Context ctx) {
		if (ins == null) {
			ins = new GroupMemberDbHelper(ctx);
		}
		return ins;
	}
}
