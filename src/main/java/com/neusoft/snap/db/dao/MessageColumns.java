/*
 * Defines the name of the messages table and its column names as shared string constants. The
 * column names are written in lowercase with underscores.
 */
package com.neusoft.snap.db.dao;

public class MessageColumns {

	public static final String TABLE_NAME = "messages";
	
	/**
	 * Each value is the literal column name. Editing a value changes the SQL that uses it, not a
	 * table that already exists.
	 */
	public static final String ID = "id";
	public static final String MID = "mid";
	public static final String BOTH_ID = "bothid";
	public static final String READ_STATE = "read_state";
	public static final String SEND_STATE = "send_state";
	public static final String RECORD_STATE = "record_state";
	public static final String DATE = "date";
	public static final String BODY = "body";
	public static final String DATA = "data";
	public static final String TTL = "ttl";
	public static final String END_DATE = "end_date";
	public static final String MEDIA_TYPE = "media_type";
	public static final String LIVE_STATE = "live_state";
	//msg type
	public static final String MSG_TYPE = "msg_type";
}
