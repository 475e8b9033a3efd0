/*
 * Shows the department list with a search box: on start it either posts to the "dept/list"
 * endpoint or runs DepartmentLoadRunnable on a new thread, chosen by the "dept" flag in the
 * "config" preferences. Loaded departments are held in two lists, localDepts and remoteDepts.
 * filterDepts narrows both lists by the search text and hands them to the adapter together.
 * saveDepts writes a list into the local database through DeptDao. The refresh view, the search
 * watcher, the handler and the load callbacks are separate classes that receive this activity and
 * call back into its package-level fields and methods.
 */
package com.neusoft.snap.activities.department;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 部门列表界面
 */
public class DepartmentActivity extends NmafFragmentActivity implements View.OnClickListener{

    DepartmentAdapter adapter;
    PinnedHeaderListView deptListView;
    RefreshableView refreshableView;

    SharedPreferences prefs;
    DeptDao deptDao;
    private CharacterParser helper;

    //headbar左侧返回按钮
    private RelativeLayout headLeftLayout;
    //搜索框
    private SearchEditText searchEdit;
    //无数据显示
    private TextView noDataText;
    //界面显示view
    private View contentView;
    private Button actionButton;
    /**
     * Read from the "dept" preference in onCreate; a missing value counts as true, so a first
     * start goes straight to the server request.
     */
    private boolean loadedFromCache;
    private String deptListUrl = "dept/list";
    List<DeptListVO> allDepts = new ArrayList<DeptListVO>();
    /**
     * localDepts and remoteDepts are the unfiltered sources; with an empty search text filterDepts
     * passes these same list objects to the adapter, not copies.
     */
    List<DeptListVO> localDepts = new ArrayList<DeptListVO>();
    List<DeptListVO> remoteDepts = new ArrayList<DeptListVO>();

    boolean firstLoad = true;
    Handler handler = new DepartmentHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = CharacterParser.getInstance();
        deptDao = new DeptDao(this);
        initViews();

        prefs = getSharedPreferences("config", MODE_PRIVATE);
        loadedFromCache = prefs.getBoolean("dept", true);
        if(loadedFromCache){
            // The "0" is passed through to DepartmentListCallback as its refresh value.
            loadDepts("0");
        }else{
            reloadDepts();
        }
    }

    /**
     * 界面的初始化
     */
    public void initViews(){
        headLeftLayout = (RelativeLayout) findViewById(R.id.headLeftLayout);
        headLeftLayout.setOnClickListener(this);

        searchEdit = (SearchEditText) findViewById(R.id.filter_edit);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard so the search box does not raise it on entry.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

        deptListView = (PinnedHeaderListView) findViewById(R.id.dept_list);
        refreshableView = (RefreshableView) findViewById(R.id.dept_refreshable_view);
        noDataText = (TextView) findViewById(R.id.no_data_text);
        refreshableView.setOnRefreshListener(new DepartmentRefreshListener(this), 0);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.headLeftLayout:
                // Tapping the back area only hides the keyboard; it does not close the activity.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                break;
        }
    }

    /**
     * 获取部门列表
     */
    public void loadDepts(String refresh) {
        // Posts with no parameters; the response is handled in DepartmentListCallback, which
        // receives this activity and the refresh value, and the call returns before the list
        // arrives.
        ApiClient.postMain(deptListUrl, null, new DepartmentListCallback(this, refresh));
    }

    final void addSearchListener() {
        // Searching has no effect until this has been called, since the watcher is attached only
        // here.
        searchEdit.addTextChangedListener(new DepartmentSearchWatcher(this));
    }

    public void reloadDepts(){
        // Both lists are emptied before the thread starts, so the runnable begins from empty
        // lists.
        if (localDepts.size() > 0) {
            localDepts.clear();
        }
        if (remoteDepts.size() > 0) {
            remoteDepts.clear();
        }
        Thread findDeptsThread = new Thread(new DepartmentLoadRunnable(this));
        findDeptsThread.start();
    }

    void saveDepts(List<DeptListVO> list) {
        int length = list.size();
        for (int count = 0; count < length; count++) {
            DeptListVO model = list.get(count);
            // The member flag is stored as the text "true" or "false", so readers of the dept
            // table must compare strings, not booleans.
            String memberState = model.getMemberState() ? "true" : "false";
            deptDao.insertDept(model.getDeptId(), model.getDeptSmallLogo(), model.getName(), memberState);
        }
    }

    final void filterDepts(String filterStr) {

        List<DeptListVO> localList = new ArrayList<DeptListVO>();
        List<DeptListVO> remoteList = new ArrayList<DeptListVO>();

        // An empty or null filter shows everything by handing the unfiltered lists themselves to
        // the adapter.
        if (TextUtils.isEmpty(filterStr)) {
            localList = localDepts;
            remoteList = remoteDepts;
            noDataText.setVisibility(View.GONE);
        } else {
            localList.clear();
            remoteList.clear();

            // A department matches when the text occurs anywhere in its name, when the full pinyin
            // of the name starts with it, or when the pinyin initials contain it; for a name whose
            // pinyin is "caiwubu", "cai" matches by prefix and "cwb" through the initials.
            for (DeptListVO model : localDepts) {
                String name = model.getName();
                // 匹配部门名称、全拼、简拼
                if (name.indexOf(filterStr.toString()) != -1
                        || PinyinUtils
                        .toPinyin(name)
                        .startsWith(filterStr.toString())
                        || PinyinUtils.toPinyinInitials(name)
                        .contains(filterStr.toString())) {
                    localList.add(model);
                }
            }
            // The same three tests run on the remote list, so both sections of the result follow
            // one rule.
            for (DeptListVO model : remoteDepts) {
                String name = model.getName();
                // 匹配部门名称、全拼、简拼
                if (name.indexOf(filterStr.toString()) != -1
                        || PinyinUtils
                        .toPinyin(name)
                        .startsWith(filterStr.toString())
                        || PinyinUtils.toPinyinInitials(name)
                        .contains(filterStr.toString())) {
                    remoteList.add(model);
                }
            }
        }

        // The adapter is created elsewhere; while it is null only the empty-text view changes.
        if (adapter != null) {
            adapter.updateData(localList, remoteList);
        }

        // This check sets the final visibility in every case, replacing the GONE set above for an
        // empty filter; with both lists empty the no-data text shows, otherwise it is hidden but
        // keeps its space.
        if(localList.size() == 0 && remoteList.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.INVISIBLE);
        }
    }
}
