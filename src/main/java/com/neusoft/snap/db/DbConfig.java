/*
 * Settings holder for a database: context starts null, the name defaults to snap.db and the
 * version to 1 until the setters change them.
 */
package com.neusoft.snap.db;

import android.content.Context;

public class DbConfig {

	private Context context = null;
	private String dbName = "snap.db";
	private int dbVersion = 1;

	public DbConfig() {
		super();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(int dbVersion) {
		this.dbVersion = dbVersion;
	}
}
