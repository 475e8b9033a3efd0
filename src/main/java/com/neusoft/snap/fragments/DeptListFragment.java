/*
 * Shows departments in two groups, those the user belongs to and the rest, with pull-to-refresh
 * and a search box. The "dept" flag in the "config" preferences picks the start: true posts the
 * list request, whose callback fills the groups, builds the adapter and sets the flag false; false
 * reads stored rows on a worker thread and DeptHandler builds the adapter. Worker threads and
 * callbacks return through handler, and successful server lists are copied into deptDao by
 * DeptCacheRunnable.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainActivity;
import com.neusoft.snap.adapter.DepartmentAdapter;
import com.neusoft.snap.db.dao.DeptDao;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CharacterParser;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.RefreshableView;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.slidingmenu.DragLayout;
import com.neusoft.snap.vo.DeptListVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分组列表Fragment
 */
public class DeptListFragment extends NetworkStatusFragment implements View.OnClickListener
{

	PinnedHeaderListView deptListView; // 用于显示分组列表的组件
	RefreshableView refreshableView;

	/**
	 * Created by the request callback or by the handler; it stays null until data arrives, which
	 * filterDepts checks.
	 */
	DepartmentAdapter		deptAdapter;
	private String			deptListUrl	= "dept/list";
	// 搜索服务
	private SearchEditText	searchEdit;
	// 取出字符的工具类
	private CharacterParser	utilsInstance;

	/**
	 * Flat list of every department from the last response or database load; each of these assigns
	 * a new list rather than editing it.
	 */
	List<DeptListVO>		allDepts;
	/**
	 * Member and non-member groups split by getMemberState; filterDepts searches these.
	 */
	List<DeptListVO>		memberDepts;
	List<DeptListVO>		nonMemberDepts;

	DeptDao					deptDao;
	SharedPreferences		sharedPrefs;

	private TextView		noDataText;

	private View			rootView;
	/**
	 * Read from the "dept" preference with default true: true requests from the server, false
	 * loads from the database.
	 */
	private boolean			deptCached;
	/**
	 * True while no DeptCacheRunnable is saving; a response starts a save only when it is true.
	 */
	boolean					cacheSyncing;
	/**
	 * Built in the constructor with no Looper given, so it handles messages on the constructing
	 * thread's Looper.
	 */
	Handler					handler;

	private MainActivity	mainActivity;
	@SuppressWarnings("unused")
	private DragLayout		dragLayout;
	private RelativeLayout	headLeftLayout;
	private Button			headLeftBtn;

	public DeptListFragment()
	{
		allDepts = new ArrayList<DeptListVO>();
		memberDepts = new ArrayList<DeptListVO>();
		nonMemberDepts = new ArrayList<DeptListVO>();
		cacheSyncing = true;
		handler = new DeptHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.department_layout, null);
		utilsInstance = CharacterParser.getInstance();
		deptDao = new DeptDao(rootView.getContext());
		initViews();
		sharedPrefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		deptCached = sharedPrefs.getBoolean("dept", true);
		if(deptCached)
		{
			// Request type "0" makes the callback create the adapter and store the preference.
			loadDepts("0");
		}
		else
		{
			loadDeptsFromCache();
		}
		return rootView;
	}

	public void initViews()
	{
		// The host activity must be a MainActivity, whose dragLayout the header toggles.
		mainActivity = (MainActivity)getActivity();
		dragLayout = mainActivity.dragLayout;
		headLeftLayout = (RelativeLayout)rootView.findViewById(R.id.headLeftLayout);
		headLeftLayout.setOnClickListener(this);
		searchEdit = (SearchEditText)rootView.findViewById(R.id.filter_edit);
		deptListView = (PinnedHeaderListView)rootView.findViewById(R.id.dept_list);
		refreshableView = (RefreshableView)rootView.findViewById(R.id.dept_refreshable_view);
		noDataText = (TextView)rootView.findViewById(R.id.no_data_text);
		refreshableView.setOnRefreshListener(new DeptRefreshCallback(this), 0);
	}

	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.headLeftLayout:
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				dragLayout.toggleMenu();
				break;
		}
	}

	public void loadDepts(String requestType)
	{
		// requestType "0" is the initial load and "1" a pull-to-refresh; no parameters are posted.
		ApiClient.postMain(deptListUrl, null, new DeptListRequestCallback(this, requestType));
	}

	final void bindSearchWatcher()
	{
		// Each call adds a new DeptSearchWatcher to the search box.
		searchEdit.addTextChangedListener(new DeptSearchWatcher(this));
	}

	public void loadDeptsFromCache()
	{
		// The groups are emptied up front; DeptHandler refills them from the database when the
		// load finishes.
		if(memberDepts.size() > 0)
		{
			memberDepts.clear();
		}
		if(nonMemberDepts.size() > 0)
		{
			nonMemberDepts.clear();
		}
		new Thread(new DeptLoadRunnable(this)).start();
	}

	void saveDepts(List<DeptListVO> list)
	{
		int len = list.size();
		for(int i = 0; i < len; i++ )
		{
			DeptListVO deptListVO = list.get(i);
			// Membership is stored as text, e.g. a member department is inserted with status
			// "true".
			String status = "false";
			if(deptListVO.getMemberState())
			{
				status = "true";
			}
			deptDao.insertDept(deptListVO.getDeptId(), deptListVO.getDeptSmallLogo(), deptListVO.getName(), status);
		}
	}

	final void filterDepts(String query)
	{
		List<DeptListVO> member = new ArrayList<DeptListVO>();
		List<DeptListVO> nonMember = new ArrayList<DeptListVO>();
		if(TextUtils.isEmpty(query))
		{
			member = memberDepts;
			nonMember = nonMemberDepts;
			noDataText.setVisibility(View.GONE);
		}
		else
		{
			member.clear();
			nonMember.clear();
			Iterator<DeptListVO> memberIter = memberDepts.iterator();
			while(memberIter.hasNext())
			{
				DeptListVO dept = memberIter.next();
				String depName = dept.getName();
				// A department matches when its name contains the query, its full pinyin starts
				// with it, or its pinyin initials contain it; all three tests are case-sensitive.
				if(depName.indexOf(query.toString()) != -1
						|| PinyinUtils.toPinyin(depName).startsWith(query.toString())
						|| PinyinUtils.toPinyinInitials(depName).contains(query.toString()))
				{
					member.add(dept);
				}
			}
			Iterator<DeptListVO> nonMemberIter = nonMemberDepts.iterator();
			while(nonMemberIter.hasNext())
			{
				DeptListVO dept = nonMemberIter.next();
				String depName = dept.getName();
				if(depName.indexOf(query.toString()) != -1
						|| PinyinUtils.toPinyin(depName).startsWith(query.toString())
						|| PinyinUtils.toPinyinInitials(depName).contains(query.toString()))
				{
					nonMember.add(dept);
				}
			}
		}
		if(deptAdapter != null)
		{
			deptAdapter.updateData(member, nonMember);
		}
		// Both groups empty shows the no-data text, even for an empty query; otherwise it becomes
		// INVISIBLE and keeps its space.
		if(member.size() == 0 && nonMember.size() == 0)
		{
			noDataText.setVisibility(View.VISIBLE);
		}
		else
		{
			noDataText.setVisibility(View.INVISIBLE);
		}
	}
}
