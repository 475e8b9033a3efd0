/*
 * Reads and writes the mydept table through the shared DeptDbHelper. Most methods open a handle
 * from the helper, store it in the shared database field, run one statement or one transaction,
 * and close the handle before returning. loadDepts reads every row and splits the rows into three
 * cached lists, and the getters return those lists. The getters show nothing until loadDepts has
 * run, and they reflect only its latest run. Member state is stored as a string, and only the
 * exact value "true" is read back as membership.
 */
package com.neusoft.snap.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.snap.db.DeptDbHelper;
import com.neusoft.snap.vo.DeptListVO;

import java.util.ArrayList;
import java.util.List;

public class DeptDao {

	/**
	 * Holds the handle opened most recently. Every method overwrites it, and close() acts on
	 * whichever handle was opened last.
	 */
	private SQLiteDatabase database = null;
	private Context context = null;
	private SQLiteOpenHelper dbHelper = null;
	
	//全部机构
	private List<DeptListVO> allDepts = new ArrayList<DeptListVO>();
	//我加入的机构
	private List<DeptListVO> memberDepts = new ArrayList<DeptListVO>();
	//我未加入的机构
	private List<DeptListVO> nonMemberDepts = new ArrayList<DeptListVO>();
	
	
	/**
	 * Keeps the context and fetches the shared helper. No database is opened until one of the
	 * methods runs.
	 */
	public DeptDao(Context context) {
		
		this.context = context;
		dbHelper = DeptDbHelper.getInstance(context);
	}
	
	//判断机构是否存在
	public boolean isDeptExists(String deptId){
		
		boolean exist = false;
		
		database = dbHelper.getReadableDatabase();
		
		// If the handle is not open, the method returns false, the same answer as for a missing
		// department, and closes nothing.
		if (!database.isOpen()) return exist;
		
		Cursor cursor = null;
		
		try {
			
			String[] args = {
					deptId
			};
			
			cursor = database.rawQuery("select name from mydept where deptId=? ", args);
			
			// One matching row is enough to return true. The selected name column is never read.
			if (cursor.moveToNext()) exist = true;
			
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			
			if (cursor != null) {
				
				cursor.close();
			} 
			
			
			// Closes the handle opened above, so any later call must get a new handle from the
			// helper.
			if (database != null) {

				database.close();
			} 
		}
		
		return exist;
	}
	
	//插入一条机构数据
	public synchronized void insertDept(String deptId, String deptSmallLogo, String name, String memberState){
		
		// When deptId already exists, nothing is written: the existing row is not updated, unlike
		// replaceAllDepts. The existence check opens and closes its own handle before the writable
		// one is opened here.
		if (!isDeptExists(deptId)) {
			
			database = dbHelper.getWritableDatabase();
			
			if (!database.isOpen()) return;
			
			// memberState is stored exactly as passed. loadDepts later treats only "true" as
			// membership.
			database.execSQL("insert into mydept (deptId,deptSmallLogo,name,memberState) values (?,?,?,?)", new Object[]{deptId, deptSmallLogo, name, memberState});
			
			database.close();
		}
	}
	
	//用一个机构数据集替换数据库中的所有机构，如果已经存在，就更新
	public synchronized void replaceAllDepts(List<DeptListVO> deptsInfoDatas){
		
		// All rows are written in one transaction. Any exception is printed, and the transaction
		// ends without being marked successful, so none of the rows are kept. Rows whose ids are
		// not in the list stay in the table. An empty list commits nothing.
		database = dbHelper.getWritableDatabase();
		
		//开启事务
		database.beginTransaction();
		
		try {
			
			if (!database.isOpen()) return;
			
			for(DeptListVO dept : deptsInfoDatas){
				
				// "replace into" deletes and rewrites a row only when the new row conflicts with a
				// unique or primary key constraint. Without such a conflict, it adds a row.
				database.execSQL("replace into mydept (deptId,deptSmallLogo,name,memberState) values (?,?,?,?)", new Object[]{dept.getDeptId(), dept.getDeptSmallLogo(), dept.getName(), dept.getMemberState()});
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
	
	//清空我的所有机构
	public synchronized void clearDepts(){
		
		database = dbHelper.getWritableDatabase();
		
		if (!database.isOpen()) return;
		
		try {
			
			// Deletes every row and then resets the id counter, so ids start again from the
			// bottom. Only SQLException is caught, and the handle is closed either way.
			database.execSQL("delete from mydept");
			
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
		
		// Setting seq to 0 makes the next AUTOINCREMENT id 1 again. If mydept has no entry in
		// sqlite_sequence, this update changes no rows.
		database.execSQL("update sqlite_sequence set seq=0 where name = 'mydept'");	
	}
	
	//删除机构信息
	public void deleteDept(String deptId){
		
		database = dbHelper.getWritableDatabase();
		
		if (!database.isOpen()) return;
		
		// Deleting an id that is not in the table changes nothing.
		database.execSQL("delete from mydept where deptId=?", new Object[]{deptId});
	}
	
	public synchronized List<DeptListVO> loadDepts(){
		
		List<DeptListVO> result = new ArrayList<DeptListVO>();
		
		// The caches are cleared before the handle is checked. If the handle is not open, all
		// three lists stay empty and an empty result is returned.
		allDepts.clear();
		memberDepts.clear();
		nonMemberDepts.clear();
		
		database = dbHelper.getReadableDatabase();
		
		if (!database.isOpen()) return result;
		
		Cursor cursor = null;
		
		try {
			
			cursor = database.rawQuery("select deptId, deptSmallLogo, name, memberState from mydept", null);
			
			DeptListVO dept = null;
			String deptId = null, deptSmallLogo = null, name = null, memberState = null;
			
			while (cursor.moveToNext()) {
				
				dept = new DeptListVO();
				
				deptId = cursor.getString(0);
				deptSmallLogo = cursor.getString(1);
				name = cursor.getString(2);
				memberState = cursor.getString(3);
				
				dept.setDeptId(deptId);
				dept.setDeptSmallLogo(deptSmallLogo);
				dept.setName(name);
				
				// Only the exact string "true" counts. Null, "false" or any other value puts the
				// department in nonMemberDepts. For example, rows with "true", null and "false"
				// give 1 member, 2 non-members and 3 in allDepts.
				if ("true".equals(memberState)) {
					
					dept.setMemberState(true);
					
					memberDepts.add(dept);
				} else {
					
					dept.setMemberState(false);
					
					nonMemberDepts.add(dept);
				}
				
				// Every row is added to result and allDepts as well as to one of the two member lists.
				result.add(dept);
				allDepts.add(dept);
			}
			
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
		
		return result;
	}

	/**
	 * Returns the live cached list, not a copy. The next loadDepts call clears and refills it.
	 */
	public List<DeptListVO> getMemberDepts() {
		return memberDepts;
	}

	public List<DeptListVO> getNonMemberDepts() {
		return nonMemberDepts;
	}

	public List<DeptListVO> getAllDepts() {
		return allDepts;
	}
	
	//关闭数据库链接
	public void close(){
		
		if (null != database){
			database.close();
		}
	}

}
