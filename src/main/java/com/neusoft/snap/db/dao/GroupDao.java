/*
 * Reads and writes the mygroup table through the shared GroupDbHelper. Each method opens a handle
 * from the helper and stores it in the shared database field. Some methods close that handle;
 * others leave it open until close() runs. insertGroup first calls isGroupExists, then either
 * updates a few columns or inserts a full row. loadGroups reads every row and sorts each group
 * into exactly one of three cached lists, using adminState, memberState and the current user's id
 * from UserProfileManager. The getters return those lists as they stood after the latest
 * loadGroups call.
 */
package com.neusoft.snap.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.db.GroupDbHelper;
import com.neusoft.snap.vo.GroupsInfoVO;

import java.util.ArrayList;
import java.util.List;

public class GroupDao {

	/**
	 * The handle opened most recently. It is overwritten by every method and is the one that
	 * close() closes.
	 */
	private SQLiteDatabase database = null;
	private Context context = null;
	private SQLiteOpenHelper dbHelper = null;
	
	/**
	 * These three lists are filled only by loadGroups. Each group loaded goes into exactly one of
	 * them.
	 */
	private List<GroupsInfoVO> ownedGroups = new ArrayList<GroupsInfoVO>();
	private List<GroupsInfoVO> memberGroups = new ArrayList<GroupsInfoVO>();
	private List<GroupsInfoVO> otherGroups = new ArrayList<GroupsInfoVO>();
	
	/**
	 * Stores the context and the shared helper. No handle is opened here.
	 */
	public GroupDao(Context context) {
		
		this.context = context;
		dbHelper = GroupDbHelper.getInstance(context);
	}
	
	//判断群组是否存在
	public synchronized boolean isGroupExists(String groupId){
		
		boolean exist = false;
		
		database = dbHelper.getReadableDatabase();
		
		// A closed handle is reported as "not found", not as an error.
		if (!database.isOpen()) return exist;
		
		Cursor cursor = null;
		
		try {
			
			String[] args = {
					groupId
			};
			
			cursor = database.rawQuery("select name from mygroup where groupId=? ", args);
			
			if (cursor.moveToNext()) exist = true;
			
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			
			if (cursor != null) {
				
				cursor.close();
			} 
			
			
			if (database != null) {

				database.close();
			} 
		}
		
		return exist;
	}
	
	//插入一条群组数据
	public synchronized void insertGroup(String adminState, String applyState, String owner, String description, String followState,
			String groupId, String groupSmallLogo, String memberState, String name, String publicity){
		
		// For an existing group, only groupSmallLogo, name and publicity are rewritten. The other
		// arguments, such as adminState and memberState, are ignored.
		if (isGroupExists(groupId)) {
			
			//如果群存在就更新群信息
			updateGroupInfo(groupSmallLogo, name, publicity, groupId);
		} else {
			
			database = dbHelper.getWritableDatabase();
			
			if (!database.isOpen()) return;
			
			database.execSQL(
					"insert into mygroup (adminState, applyState, owner, description, followState, groupId, groupSmallLogo, memberState, name, publicity) values (?,?,?,?,?,?,?,?,?,?)", 
					new Object[]{adminState, applyState, owner, description, followState, groupId, groupSmallLogo, memberState, name, publicity});
		}
	}
	
	//用一个群数据集替换数据库中的所有群组，如果已经存在，就更新
	public synchronized void replaceAllGroups(List<GroupsInfoVO> groupsinfoDatas){
		
		// All rows are written in one transaction. An exception is printed, and the transaction
		// ends unmarked, so none of the list is kept. Groups missing from the list stay in the
		// table. An empty list writes nothing.
		database = dbHelper.getWritableDatabase();
		
		//开启事务
		database.beginTransaction();
		
		try {
			
			if (!database.isOpen()) return;
			
			for(GroupsInfoVO group : groupsinfoDatas){
				
				// The ten values follow the column order in the statement. "replace into" rewrites
				// a row only on a unique or primary key conflict; otherwise it adds a row.
				database.execSQL(
						"replace into mygroup (adminState, applyState, owner, description, followState, groupId, groupSmallLogo, memberState, name, publicity) values (?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{group.getAdminState(), group.getApplyState(), group.getOwner(), group.getDescription(), group.getFollowState(), 
									 group.getGroupId(), group.getGroupSmallLogo(), group.getMemberState(), group.getName(), group.getPublicity()});
			}
			
			//标志事务成功，如果不设置，在endTransaction()时会回滚
			database.setTransactionSuccessful();
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			
			if (database != null) {
				
				database.endTransaction();
				
				database.close();
			}
		}
	}
	
	//清空我的所有群组
	public synchronized void clearGroups(){
		
		database = dbHelper.getWritableDatabase();
		
		if (!database.isOpen()) return;
		
		try {
			
			// Removes all groups, then resets the id counter so new rows get low ids again.
			database.execSQL("delete from mygroup");
			
			resetSequence(database);
		} catch (SQLException e) {
			
			e.printStackTrace();
		} finally {
			
			if (database != null) {
				
				database.close();
			}
		}
		
	}
	
	//重置主键id
	private synchronized void resetSequence(SQLiteDatabase database){
		
		if (!database.isOpen()) return;
		
		database.rawQuery("select * from sqlite_sequence", null).close();
		
		// A seq of 0 makes the next AUTOINCREMENT id 1. If mygroup has no sqlite_sequence entry,
		// no row changes.
		database.execSQL("update sqlite_sequence set seq=0 where name = 'mygroup'");	
	}
	
	//删除群组信息
	public synchronized void deleteGroup(String groupId){
		
		database = dbHelper.getWritableDatabase();
		
		if (!database.isOpen()) return;
		
		database.execSQL("delete from mygroup where groupId=?", new Object[]{groupId});
	}
	
	//修改群成员标志
	public synchronized void updateMemberState(String groupId, String memberState){
		
		database = dbHelper.getWritableDatabase();
		
		if (!database.isOpen()) return;
		
		try {
			
			// memberState is stored as given. loadGroups treats only the exact string "true" as
			// membership.
			database.execSQL("update mygroup set memberState=? where groupId=?", new Object[]{memberState, groupId});
		} catch (SQLException e) {
			
			e.printStackTrace();
		} finally {
			
			if (database != null) {
				
				database.close();
			}
		}
	}
	
	//根据群id更新群信息
	public synchronized void updateGroupInfo(String groupSmallLogo, String name, String publicity, String groupId){
		
		database = dbHelper.getWritableDatabase();
		
		if (!database.isOpen()) return;

		// A groupId with no row changes nothing.
		database.execSQL("update mygroup set groupSmallLogo=?, name=?, publicity=? where groupId=?", new Object[]{groupSmallLogo, name, publicity, groupId});
	}
	
	//加载群组信息
	public synchronized List<GroupsInfoVO> loadGroups(){
		
		List<GroupsInfoVO> groupsInfoDatas = new ArrayList<GroupsInfoVO>();
		
		// The caches are cleared first, so a closed handle leaves all three lists empty.
		ownedGroups.clear();
		memberGroups.clear();
		otherGroups.clear();
		
		database = dbHelper.getReadableDatabase();
		
		if (!database.isOpen()) return groupsInfoDatas;
		
		Cursor cursor = null;
		
		try {
			
			// The selected column order fixes the cursor indices 0 to 9 read below.
			cursor = database.rawQuery("select adminState, applyState, owner, description, followState, groupId, groupSmallLogo, memberState, name, publicity from mygroup", null);
			
			GroupsInfoVO group = null;
			
			String adminState = null, applyState = null, owner = null, description = null, followState = null,
		    groupId = null, groupSmallLogo = null, memberState = null, name = null, publicity = null;
			
			while (cursor.moveToNext()) {
				
				group = new GroupsInfoVO();
				
				adminState = cursor.getString(0);
				applyState = cursor.getString(1);
				owner = cursor.getString(2);
				description = cursor.getString(3);
				followState = cursor.getString(4);
				groupId = cursor.getString(5);
				groupSmallLogo = cursor.getString(6);
				memberState = cursor.getString(7);
				name = cursor.getString(8);
				publicity = cursor.getString(9);
				
				group.setAdminState(adminState);
				group.setApplyState(applyState);
				group.setOwner(owner);
				group.setDescription(description);
				group.setFollowState(followState);
				group.setGroupId(groupId);
				group.setGroupSmallLogo(groupSmallLogo);
				group.setMemberState(memberState);
				group.setName(name);
				group.setPublicity(publicity);
				
				groupsInfoDatas.add(group);
				
				// Ownership is tested first. A group with adminState "true", or whose owner equals
				// the current user id, goes only to ownedGroups, even if memberState is "true".
				// For example, adminState "false", an owner equal to the user id and memberState
				// "false" still give owned. If the profile lookup throws, the catch ends the loop
				// and keeps the groups read so far.
				if ("true".equals(adminState) || UserProfileManager.getInstance().getPersonalInfo().getUserId().equals(owner)) {
					
					ownedGroups.add(group);
				} else if ("true".equals(memberState)){
					
					memberGroups.add(group);
				} else {
					
					otherGroups.add(group);
				}
			}
			
		} catch (Exception e) {
			
			// Any failure stops reading. The returned list and the caches keep only the rows added
			// before the failure.
			e.printStackTrace();
		} finally {
			
			if (cursor != null) {
				
				cursor.close();
			}
			
			if (database != null) {
				
				database.close();
			}
		}
		
		return groupsInfoDatas;
	}

	//我管理的群组
	public List<GroupsInfoVO> getOwnedGroups() {
		// Returns the live cached list, which the next loadGroups call clears and refills.
		return ownedGroups;
	}

	//我加入的群组
	public List<GroupsInfoVO> getMemberGroups() {
		return memberGroups;
	}

	//我未加入的群组
	public List<GroupsInfoVO> getOtherGroups() {
		return otherGroups;
	}

	//关闭数据库链接
	public synchronized void close(){
		
		if (null != database){
			database.close();
		}
	}
}
