/*
 * Shows the department list, loading it either from the server or from the local database
 * depending on the "dept" flag in the "config" preferences, which defaults to the server. Server
 * replies are handled by AllDeptResponseHandler. Local loads clear the lists and run
 * LoadAllDeptsRunnable on a new thread. deptList and subDeptList hold the full data, which
 * filterDepts narrows by name or pinyin as the user types, once addSearchListener has attached the
 * search watcher. saveDepts exposes the private database write to the other classes of this
 * package.
 */
package com.neusoft.snap.activities.department;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.DepartmentAdapter;
import com.neusoft.snap.db.dao.DeptDao;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CharacterParser;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.RefreshableView;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.vo.DeptListVO;

import java.util.ArrayList;
import java.util.List;

public class AllDeptActivity extends NmafFragmentActivity{

	/**
	 * Relative path handed to ApiClient.postMain.
	 */
	private String deptListUrl = "dept/list";

	PinnedHeaderListView deptListView;
	DepartmentAdapter deptAdapter;
	List<DeptListVO> tempDeptList;

	/**
	 * Unfiltered top-level departments. filterDepts matches against this list, and passes it to
	 * the adapter unchanged when the search key is empty.
	 */
	List<DeptListVO> deptList;
	/**
	 * Unfiltered sub-departments, filtered by the same rules as deptList but independently of it.
	 */
	List<DeptListVO> subDeptList;
	private CharacterParser snapHelper;
	private TextView noDataText;
	private View emptyView;
	RefreshableView refreshableView;
	DeptDao deptDao;

	SharedPreferences prefs;
	private boolean fromServer;
	private SearchEditText searchEdit;
	boolean firstLoad = true;
	Handler handler;

	public AllDeptActivity(){
		tempDeptList = new ArrayList<DeptListVO>();
		deptList = new ArrayList<DeptListVO>();
		subDeptList = new ArrayList<DeptListVO>();
		handler = new AllDeptHandler(this);
	}

	/**
	 * Static bridge that lets other package classes holding the activity call the private database
	 * write.
	 */
	static void saveDepts(AllDeptActivity activity, List list){
		activity.saveDeptsToDb(list);
	}
	
	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department_layout);
		snapHelper = CharacterParser.getInstance();
		deptDao = new DeptDao(this);
		
		initViews();
		
		prefs = this.getSharedPreferences("config",Context.MODE_PRIVATE);
		// Defaults to true, so the first run fetches from the server; a false value rebuilds the
		// list from the local database.
		fromServer = prefs.getBoolean("dept", true);
		if(fromServer){
			// "0" reaches only the response handler as fid, because loadDepts sends no request
			// parameters.
			loadDepts("0");
		}else{
			reloadLocalDepts();
		}
	}
	
	public void initViews(){
		SnapTitleBar titleBar = (SnapTitleBar)this.findViewById(R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new AllDeptBackListener(this));
		searchEdit = (SearchEditText)findViewById(R.id.filter_edit);
		// Hide soft keyboard
		 InputMethodManager inputManager = (InputMethodManager) getSystemService( 
	                Context.INPUT_METHOD_SERVICE); 
	     
	     inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		deptListView = (PinnedHeaderListView)findViewById(R.id.dept_list);
		refreshableView = (RefreshableView)findViewById(R.id.dept_refreshable_view);
		noDataText = (TextView)findViewById(R.id.no_data_text);
		refreshableView.setOnRefreshListener(new AllDeptRefreshListener(this), 0);
	}

	public void loadDepts(String fid){
		ApiClient.postMain(deptListUrl, null,new AllDeptResponseHandler(this,fid));
		}
	
	/**
	 * The search watcher exists only after this is called; onCreate does not call it, so filtering
	 * stays off until another class does.
	 */
	final void addSearchListener(){
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	@SuppressWarnings("unchecked")
  public void reloadLocalDepts(){
		// Both lists are emptied before the background load starts, so entries from an earlier
		// load are not kept.
		if(deptList.size() > 0){
			deptList.clear();
		}
		if(subDeptList.size() > 0){
			subDeptList.clear();
		}
		// The database read runs off the main thread.
		Thread thread = new Thread(new LoadAllDeptsRunnable(this));
		thread.start();
	}
	

	/**
	 * 保存部门列表到本地数据库
	 * @param lists
	 */
	@SuppressWarnings("unchecked")
  private void saveDeptsToDb(List<DeptListVO> lists){
		int size = lists.size();
		for(int i=0; i<size;i++){
			DeptListVO dept = lists.get(i);
			// The admin flag is stored as the string "true" or "false", taken from getMemberState.
			String admin = dept.getMemberState()?"true":"false";
			deptDao.insertDept(dept.getDeptId(), dept.getDeptSmallLogo(), dept.getName(),admin);
		}
	}
	
	final void filterDepts(String key){
		List<DeptListVO> filter_deptlist = new ArrayList<DeptListVO>();
		List<DeptListVO> filter_subdeptlist = new ArrayList<DeptListVO>();
		// A null or empty key restores the full lists.
		if (TextUtils.isEmpty(key)) {
			filter_deptlist = deptList;
			filter_subdeptlist = subDeptList;
			noDataText.setVisibility(View.GONE);
		} else {
			filter_deptlist.clear();
			filter_subdeptlist.clear();
			for (DeptListVO deptListVO : deptList) {
				String deptName = deptListVO.getName();
				// A name matches when it contains the key, when its full pinyin starts with the
				// key, or when its pinyin initials contain the key; for example, key "js" matches
				// initials "jsb" through the third test.
				if (deptName.indexOf(key.toString()) != -1
						|| PinyinUtils.toPinyin(deptName).startsWith(key.toString())
						|| PinyinUtils.toPinyinInitials(deptName).contains(
								key.toString())) {
					filter_deptlist.add(deptListVO);
				}
			}
			// Sub-departments are tested on their own, so a sub-department can match even when no
			// top-level department does.
			for (DeptListVO subDeptListVOListVO : subDeptList) {
				String subDeptName = subDeptListVOListVO.getName();
				if (subDeptName.indexOf(key.toString()) != -1
						|| PinyinUtils.toPinyin(subDeptName).startsWith(key.toString())
						|| PinyinUtils.toPinyinInitials(subDeptName).contains(key.toString())) {

					filter_subdeptlist.add(subDeptListVOListVO);
				}
			}

		}
		
		// The adapter is null until data has arrived, so a keystroke before then only changes the
		// no-data text.
		if(deptAdapter != null){
			deptAdapter.updateData(filter_deptlist, filter_subdeptlist);
		}
		// This check also runs for an empty key, so its result replaces the GONE set above, and
		// the text shows whenever both lists are empty.
		if (filter_deptlist.size() == 0 && filter_subdeptlist.size() == 0) {
			noDataText.setVisibility(View.VISIBLE);
		} else {
			noDataText.setVisibility(View.INVISIBLE);
		}
	}

}
