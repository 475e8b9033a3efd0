/*
 * Defines the name of the recent table and its column names as shared string constants, for code
 * that writes or reads that table by column name.
 */
package com.neusoft.snap.db.dao;

public class RecentColumns {

	public static final String TABLE_NAME = "recent";
	
	public static final String ID = "id";
	/**
	 * The names mix lowercase and camelCase. SQLite matches column names regardless of case, so
	 * these need not match the schema's capitalization.
	 */
	public static final String TARGET_ID = "targetid";
	public static final String TARGET_NAME = "targetname";
	public static final String REMARK_NAME = "remarkname";
	public static final String LAST_MESSAGE = "lastmessage";
	public static final String TIME = "time";
	public static final String MSG_TYPE = "msgtype";
	public static final String NEW_MSG_NUM = "newmsgnum";
	public static final String DISCUSSION_GROUP_ID = "discussionGroupId";
	public static final String DEPT = "dept";
	public static final String CREATOR_ID = "creatorId";
	public static final String LOCAL_SEND_STATE = "localSendState";
	public static final String RECENT_AT_ME_INFOS = "recentAtMeInfos";
	public static final String AVATAR_TIME = "avatartime";
	public static final String AVATAR = "avatar";
}
