/*
 * Shows the user's groups in admin, member and other sections of a pinned-header list, with
 * pull-to-refresh and a search box. On creation, the "group" flag in the "config" preferences
 * chooses between a server request handled by GroupsHttpCallback and a database read through
 * LoadGroupsRunnable and GroupsHandler. Searches run on background threads through filterAsync.
 * The lists, the adapter, the handler and requestSeq are package-private state that the callback,
 * the handler and the runnables read and write directly.
 */
package com.neusoft.snap.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainActivity;
import com.neusoft.snap.adapter.GroupsListAdapter;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.snap.reponse.GroupsResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CharacterParser;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHeaderView;
import com.neusoft.snap.views.slidingmenu.DragLayout;
import com.neusoft.snap.vo.GroupsInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：消息群Fragment
 */
public class GroupsFragment extends NetworkStatusFragment implements View.OnClickListener {

    View rootView;

    private RelativeLayout headerLayout;

    private RelativeLayout searchLayout;

    private Button headLeftButton;

    private Button headRightButton;

    // 搜索群组过滤
    private SearchEditText filterEdit;

    PinnedHeaderListView groupsListView;

    /**
     * Null until the first list is built; GroupsHandler and UpdateFilterResultRunnable skip their
     * updates while it is null.
     */
    GroupsListAdapter groupsAdapter;

    private DragLayout dragLayout;

    private MainActivity mainActivity;

    private CharacterParser characterParser;

    // 请求序列号
    int requestSeq = 0;

    GroupsResponse groupsResponse;

    TextView emptyTipView;

    RelativeLayout progressBar;

    // 是否需要从服务器加载，为 false 时从数据库加载
    private boolean needLoadFromServer;

    /**
     * Holds a boolean under the key "group". When true, the next onCreateView asks the server;
     * GroupsHttpCallback writes false after a successful initial load.
     */
    SharedPreferences configPrefs;

    String requestPath = "group/all";

    // 下拉刷新
    PtrFrameLayout refreshLayout;

    private PtrHeaderView refreshHeaderView;

    GroupDao groupDao;

    // 所有群列表
    List<GroupsInfoVO> allGroups = new ArrayList<>();

    /**
     * Set by CopyGroupsRunnable to the same list object as allGroups, not to a copy.
     */
    List<GroupsInfoVO> cachedGroups = new ArrayList<GroupsInfoVO>();

    /**
     * GroupsHttpCallback clears and refills the three section lists in place, but GroupsHandler
     * replaces them with new lists read from the database.
     */
    List<GroupsInfoVO> adminGroups = new ArrayList<>();

    List<GroupsInfoVO> memberGroups = new ArrayList<>();

    List<GroupsInfoVO> otherGroups = new ArrayList<>();

    String responseCode = "";

    String responseMsg = "";

    /**
     * Gate for CopyGroupsRunnable: it is false while a database write runs, and GroupsHttpCallback
     * starts a new write only when it is true.
     */
    boolean canCopy = true;

    // 消息
    Handler handler = new GroupsHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.groups_layout, null);
        groupDao = new GroupDao(getActivity());
        characterParser = CharacterParser.getInstance();
        // initViews must run before either load path, because both use progressBar, groupsListView
        // and the refresh layout that it looks up.
        initViews();
        configPrefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        // A missing key defaults to true, so the first creation loads from the server; once an
        // initial server load succeeds, later creations read the database.
        needLoadFromServer = configPrefs.getBoolean("group", true);
        if (needLoadFromServer) {
            requestGroups(requestPath, true);
        } else {
            loadGroupsFromDb();
        }
        return rootView;
    }

    /**
     * 加载控件
     */
    private void initViews() {
        mainActivity = (MainActivity) getActivity();
        dragLayout = mainActivity.dragLayout;
        headLeftButton = (Button) rootView.findViewById(R.id.headLeftLayout);
        headLeftButton.setOnClickListener(this);
        groupsListView = (PinnedHeaderListView) rootView.findViewById(R.id.groups_list);
        groupsListView.setDividerHeight(0);
        refreshHeaderView = new PtrHeaderView(getActivity());
        refreshLayout = (PtrFrameLayout) rootView
                .findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setHeaderView(refreshHeaderView);
        refreshLayout.addPtrUIHandler(refreshHeaderView);
        filterEdit = (SearchEditText) rootView.findViewById(R.id.group_filter_edit);
        emptyTipView = (TextView) rootView.findViewById(R.id.title_layout_no_groups);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progress_bar);
        // A pull requests the server with showLoading false, so the existing adapter is updated
        // rather than rebuilt.
        refreshLayout.setPtrHandler(new GroupsRefreshHandler(this));
    }

    /**
     * Attached by GroupsHttpCallback after it builds the adapter and by GroupsHandler after a
     * database load, rather than in initViews.
     */
    final void addFilterWatcher() {
        filterEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the box fires any attached watcher, which filters with an empty string and so
        // shows every group again.
        filterEdit.setText("");
        emptyTipView.setVisibility(View.GONE);
    }

    /**
     * 从服务器端同步消息群数据
     *
     * @param url 请求路径
     * @param showLoading 是否显示加载进度并重建列表
     */
    void requestGroups(String url, final boolean showLoading) {
        // When showLoading is true, the progress bar is shown and the adapter is rebuilt. When it
        // is false, the callback posts message 2 to update the existing adapter and ends the
        // refresh header in onFinish.
        ApiClient.postMain(url, null, new GroupsHttpCallback(this, showLoading));
    }

    /**
     * 
     * @Description: 从本地数据加载数据
     */
    private void loadGroupsFromDb() {
        // The sections are emptied before the background read; GroupsHandler fills them from
        // GroupDao once LoadGroupsRunnable posts message 1.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (adminGroups.size() > 0) {
            adminGroups.clear();
        }
        if (memberGroups.size() > 0) {
            memberGroups.clear();
        }
        if (otherGroups.size() > 0) {
            otherGroups.clear();
        }
        new Thread(new LoadGroupsRunnable(this)).start();
    }

    // 在后台线程过滤群列表，只显示最新一次过滤的结果
    final void filterAsync(String filterStr) {
        // Each call gets new result lists, so an older filter that is still running never writes
        // into the lists a newer one fills.
        List<GroupsInfoVO> filtAdminGroups = new ArrayList<>();
        List<GroupsInfoVO> filtMemberGroups = new ArrayList<>();
        List<GroupsInfoVO> filtOtherGroups = new ArrayList<>();

        // Each call takes the next sequence number, and a result is dropped unless its number is
        // still the latest. If a user types "a" (sequence 1) and then "ab" (sequence 2), only the
        // "ab" result reaches the list.
        int localSeq = ++requestSeq;
        new Thread(new FilterGroupsRunnable(this, filterStr, filtAdminGroups, filtMemberGroups,
                filtOtherGroups, localSeq)).start();
    }

    /**
     * A group matches if its name contains the keyword, if PinyinUtils.toPinyin of the name starts
     * with it, or if toPinyinInitials of the name contains it. All three comparisons are
     * case-sensitive. Matches keep their input order in a new list, and the input list is left
     * unchanged.
     */
    List<GroupsInfoVO> filterGroups(String filterStr, List<GroupsInfoVO> groups) {
        List<GroupsInfoVO> filterGroups = new ArrayList<GroupsInfoVO>();
        for (GroupsInfoVO group : groups) {
            String groupName = group.getName();
            if (groupName.indexOf(filterStr.toString()) != -1
                    || PinyinUtils.toPinyin(groupName).startsWith(filterStr.toString())
                    || PinyinUtils.toPinyinInitials(groupName).contains(filterStr.toString())) {
                filterGroups.add(group);
            }
        }
        return filterGroups;
    }

    // 将群列表写入本地数据库
    void saveGroups(List<GroupsInfoVO> allGroups) {
        groupDao.replaceAllGroups(allGroups);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.headLeftLayout) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
            dragLayout.open();
        }
    }

    /**
     * 
     * @Description: 显示提示对话框
     * @param content 提示内容
     */
    public void showConfirmDialog(String content) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.TipDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.confirm_dialog);
        ((TextView) mDialog.findViewById(R.id.dialog_content)).setText(content);
        Button okBtn = (Button) mDialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new DismissDialogListener(this, mDialog));
        mDialog.show();
    }
}
