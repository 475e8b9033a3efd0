/*
 * Group list screen: it fills the group lists from the server or from local storage, lets the user
 * search them by name or pinyin, and opens CreateGroup to start a new group. On create, the
 * "group" flag in the config preferences picks the source. True, which is also the default when
 * the key is unset, posts to group/all; false loads stored groups on a background thread through
 * GroupsLoadTask. Helper classes such as GroupsLoadCallback, GroupsLoadTask, FilterTask and
 * SearchTextWatcher are given this activity and work on its package-visible lists, views and
 * handler.
 */
package com.neusoft.snap.activities.group;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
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
import com.neusoft.snap.vo.GroupsInfoVO;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends NmafFragmentActivity implements View.OnClickListener {

    private TextView headText;
    private Button backButton;
    private Button addTalkButton;
    private Button headRightButton;
    private LinearLayout backLayout;
    private RelativeLayout headRightLayout;
    PinnedHeaderListView groupsList;
    PtrFrameLayout refreshLayout;
    private PtrHeaderView headerView;
    private SearchEditText filterEdit;
    private CharacterParser sessionHolder;
    TextView noGroupsTitle;
    RelativeLayout progressBar;
    GroupsResponse response;
    GroupsListAdapter adapter;
    GroupDao groupsDao;
    SharedPreferences preferences;

    private boolean loaded;

    /**
     * Raised by one on each search; every FilterTask receives the value that was current when it
     * was started.
     */
    int requestId = 0;

    String allGroupsPath = "group/all";
    List<GroupsInfoVO> allGroups = new ArrayList<GroupsInfoVO>();
    List<GroupsInfoVO> ownedGroups = new ArrayList<GroupsInfoVO>();
    List<GroupsInfoVO> adminGroups = new ArrayList<GroupsInfoVO>();
    List<GroupsInfoVO> memberGroups = new ArrayList<GroupsInfoVO>();
    List<GroupsInfoVO> otherGroups = new ArrayList<GroupsInfoVO>();

    String keyword = "";
    String filterKeyword = "";
    boolean firstLoad = true;

    Handler handler = new GroupHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_layout);
        groupsDao = new GroupDao(this);
        sessionHolder = CharacterParser.getInstance();
        initViews();
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // A missing key reads as true, so the first start loads from the server.
        loaded = preferences.getBoolean("group", true);
        if (loaded) {
            loadGroups(allGroupsPath, true);
        } else {
            reloadLocalGroups();
        }
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        headText = (TextView) findViewById(R.id.head_text);
        headText.setText("群组");

        addTalkButton = (Button) findViewById(R.id.btn_add_talk);
        addTalkButton.setBackgroundResource(R.drawable.im_group_add);
        addTalkButton.setOnClickListener(this);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        groupsList = (PinnedHeaderListView) findViewById(R.id.groups_list);

        groupsList.setDividerHeight(0);

        headerView = new PtrHeaderView(this);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        refreshLayout.setResistance(2.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setHeaderView(headerView);
        // headerView is both the header and a registered UI handler of the layout, so it receives
        // the pull state as well as being displayed.
        refreshLayout.addPtrUIHandler(headerView);
        filterEdit = (SearchEditText) findViewById(R.id.group_filter_edit);
        noGroupsTitle = (TextView) findViewById(R.id.title_layout_no_groups);
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);

        // 下拉刷新
        refreshLayout.setPtrHandler(new GroupRefreshListener(this));
    }

    /**
     * Not called from onCreate, so the search watcher only reacts after this has run.
     */
    final void addFilterListener() {
        filterEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the filter on every return fires any text watcher already attached to
        // filterEdit with empty text.
        filterEdit.setText("");
        noGroupsTitle.setVisibility(View.GONE);
    }

    void loadGroups(String url, boolean isCallback) {
        // No parameters are sent; isCallback is only passed on to GroupsLoadCallback.
        ApiClient.postMain(url, null, new GroupsLoadCallback(this, isCallback));
    }

    private void reloadLocalGroups() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Only the admin, member and other lists are cleared here. allGroups and ownedGroups keep
        // their contents while GroupsLoadTask runs.
        if (adminGroups.size() > 0) {
            adminGroups.clear();
        }
        if (memberGroups.size() > 0) {
            memberGroups.clear();
        }
        if (otherGroups.size() > 0) {
            otherGroups.clear();
        }

        // The local load runs on a new thread, so it does not block the UI thread while
        // progressBar is shown.
        new Thread(new GroupsLoadTask(this)).start();
    }

    final void searchGroups(String keyword) {
        List<GroupsInfoVO> myCreatedGroups = new ArrayList<GroupsInfoVO>();
        List<GroupsInfoVO> myJoinedGroups = new ArrayList<GroupsInfoVO>();
        List<GroupsInfoVO> otherSearchResults = new ArrayList<GroupsInfoVO>();

        // The pre-increment gives this search an id greater than every earlier one. FilterTask
        // gets the local copy, so later searches do not change the id it holds.
        int requestId = ++(GroupActivity.this.requestId);
        new Thread(new FilterTask(this, keyword, myCreatedGroups, myJoinedGroups, otherSearchResults, requestId)).start();
    }

    /**
     * A group matches when its name contains keyword, when the name's pinyin starts with keyword,
     * or when its pinyin initials contain keyword; an empty keyword matches every group. Names are
     * read without a null check, so each group must have one. All three tests use plain String
     * methods and are case-sensitive.
     */
    List<GroupsInfoVO> filterByKeyword(String keyword, List<GroupsInfoVO> groups) {
        List<GroupsInfoVO> filterSearchResults = new ArrayList<GroupsInfoVO>();
        for (GroupsInfoVO group : groups) {
            String name = group.getName();
            if (name.indexOf(keyword.toString()) != -1 || PinyinUtils.toPinyin(name).startsWith(keyword.toString())
                    || PinyinUtils.toPinyinInitials(name).contains(keyword.toString())) {
                filterSearchResults.add(group);
            }
        }
        return filterSearchResults;
    }

    void saveGroups(List<GroupsInfoVO> groupsInfoList) {
        groupsDao.replaceAllGroups(groupsInfoList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The header right layout and the add button both open CreateGroup, and both back controls
        // only finish this screen.
        if (id == R.id.headRightLayout) {
            // 新建群
            Intent intent = new Intent();
            intent.setClass(this, CreateGroup.class);
            this.startActivity(intent);
        } else if (id == R.id.back_btn) {
            this.finish();
        } else if (id == R.id.back_layout) {
            this.finish();
        } else if (id == R.id.btn_add_talk) {
            // 新建群
            Intent intent = new Intent();
            intent.setClass(this, CreateGroup.class);
            this.startActivity(intent);
        }
    }

    public void showConfirmDialog(String content) {
        final Dialog dialog = new Dialog(this, R.style.TipDialog);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.confirm_dialog);
        TextView dialogContent = (TextView) dialog.findViewById(R.id.dialog_content);
        dialogContent.setText(content);
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        // The listener is given this dialog so the OK button can close it.
        okBtn.setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }
}
