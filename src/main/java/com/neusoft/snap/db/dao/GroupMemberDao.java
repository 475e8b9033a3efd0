/*
 * Keeps group membership rows in the groupmember table, where each row pairs a groupId with a
 * userId and a role. The rows are reached through the shared GroupMemberDbHelper. Unlike the
 * department and group DAOs, none of these methods closes the handle after use. The handle is
 * stored in the database field and stays open until close() is called. addMember relies on
 * isMember to avoid inserting the same pair twice.
 */
package com.neusoft.snap.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.snap.db.GroupMemberDbHelper;
import com.neusoft.snap.vo.GroupAndContantVO;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDao {

	private SQLiteDatabase database = null;
	private Context context = null;
	private SQLiteOpenHelper dbHelper = null;
	
	public GroupMemberDao(Context context) {
		
		this.context = context;
		dbHelper = GroupMemberDbHelper.getInstance(context);
	}
	
	/**
	 * 检查用户是不是群成员
	 */
	public synchronized boolean isMember(String groupId, String userId){
		
		// Membership means at least one row with both ids. If the handle is not open, the method
		// returns false.
		boolean result = false;
		
		database = dbHelper.getReadableDatabase();
		
		if (!database.isOpen()) return result;
		
		Cursor cursor = database.rawQuery("select * from groupmember where groupId=? and userId=?", new String[]{groupId, userId});
		
		if (cursor.moveToNext()) {
			
			result = true;
		}
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * 获取群成员信息
	 */
	public synchronized GroupAndContantVO getMember(String groupId, String userId){
		
		database = dbHelper.getReadableDatabase();
		
		GroupAndContantVO result = null;
		
		if (!database.isOpen()) return result;
		
		// Reads by position from "select *". Indices 1 to 3 are assumed to be groupId, userId and
		// role in the table's column order, so changing that order changes what these setters get.
		Cursor cursor = database.rawQuery("select * from groupmember where groupId=? and userId=?", new String[]{groupId, userId});
		
		// Returns null both when there is no such member and when the handle is not open.
		if (cursor.moveToNext()) {
			
			result = new GroupAndContantVO();
			
			result.setGroupId(cursor.getString(1));
			result.setUserId(cursor.getString(2));
			result.setRole(cursor.getString(3));
		}
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * 添加群成员
	 */
	public synchronized void addMember(String groupId, String userId, String role){
		
		// An existing pair is left unchanged, so a different role passed here is not applied. Use
		// updateRole for that.
		if (!isMember(groupId, userId)){
			
			database = dbHelper.getWritableDatabase();
			
			if (!database.isOpen()) return;
			
			database.execSQL("insert into groupmember (groupId, userId, role) values (?,?,?)", new Object[]{groupId, userId, role});
		}
	}
	
	/**
	 * 移除群成员
	 */
	public synchronized void removeMember(String groupId, String userId){
		
		database = dbHelper.getWritableDatabase();
		
		if (!database.isOpen()) return;
		
		database.execSQL("delete from groupmember where groupId=? and userId=?", new Object[]{groupId, userId});
	}
	
	/**
	 * 更新群成员角色
	 */
	public synchronized void updateRole(String groupId, String userId, String role){
		
		database = dbHelper.getWritableDatabase();
		
		if (!database.isOpen()) return;
		
		// If the pair is not present, no row is updated.
		database.execSQL("update groupmember set role=? where groupId=? and userId=?", new Object[]{role, groupId, userId});
	}
	
	public synchronized List<GroupAndContantVO> getMembers(String groupId){
		
		List<GroupAndContantVO> result = new ArrayList<GroupAndContantVO>();
		
		database = dbHelper.getReadableDatabase();
		
		if (!database.isOpen()) return result;
		
		// The explicit column list fixes indices 0 to 2. An unknown groupId yields an empty list.
		Cursor cursor = database.rawQuery("select groupId, userId, role from groupmember where groupId=?", new String[]{groupId});

		GroupAndContantVO member = null;
		
		while (cursor.moveToNext()) {
			
			member = new GroupAndContantVO();
			
			member.setGroupId(cursor.getString(0));
			member.setUserId(cursor.getString(1));
			member.setRole(cursor.getString(2));
			
			result.add(member);
		}
		
		cursor.close();
		
		return result;
	}
	
	public synchronized void close(){
		
		// Closes only a handle that is still open. Calling it with no prior query does nothing.
		if (database != null && database.isOpen()) {
			
			database.close();
		}
	}
}
