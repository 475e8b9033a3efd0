/*
 * Shows a team's meetings as a paged list with pull-to-refresh and load-more. Refreshing, and any
 * UpdateMeetList event, resets currentPage to 1. Load-more advances the page before requesting it.
 * Each request posts the team id, page and PAGE_SIZE to meeting/list, and MeetingListCallback
 * receives the requested page number along with this activity.
 */
package com.neusoft.snap.activities.group.team;

import android.os.Bundle;

import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.MeetingListAdapter;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.NetworkUtils;

import java.util.Date;

public class TeamMeetListActivity extends TeamBaseActivity implements
        XListView.IXListViewListener {


    private SnapTitleBar titleBar;
    XListView listView;
    MeetingListAdapter adapter;

    SnapNoDataTip noDataTip;
    /**
     * One-based page counter shared by refresh, load-more and the update event handler.
     */
    public int currentPage = 1;
    static int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_meet_list);

        groupId = getIntent().getStringExtra(
                "TEAM_TEAM_ID");

        findViews();
        setTitleBarListeners();
    }

    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        String reason_str = (String) event.getData("group_exit_reason_msg");
        showBlockingDialog(reason_str);
    }

    @UIEventHandler(UIEventType.UpdateMeetListMsg)
    public void eventOnUpdateMeetList(UIEvent event) {
        // Stops the refresh indicator and then reloads from the first page, the same steps
        // onRefresh takes.
        listView.stopRefresh();
        currentPage = 1;
        loadMeetings(getTeamId(), currentPage, PAGE_SIZE);
    }

    private void setTitleBarListeners() {
        titleBar.setLeftLayoutClickListener(new CloseClickListener(this));
        titleBar.setRightLayoutClickListener(new CreateMeetClickListener(this));
    }

    public String getTeamId() {
        return groupId;
    }

    private void loadMeetings(String teamId, int page, int size) {
        // When offline, no request is sent and the empty-view tip shows the network message
        // instead.
        if (!NetworkUtils.isNetworkAvailable()) {
            noDataTip.showTip(getString(R.string.please_check_network));
        } else {
            String url = ApiUrls.getImApiUrl() + "meeting/list";
            RequestParams params = new RequestParams();
            params.put("teamId", teamId);
            params.put("page", page);
            params.put("size", size);
            ApiClient.post(url, params, new MeetingListCallback(this, page));
        }
    }

    private void findViews() {
        titleBar = (SnapTitleBar) findViewById(R.id.team_meet_list_title_bar);
        listView = (XListView) findViewById(R.id.team_meet_list_listview);
        noDataTip = (SnapNoDataTip) findViewById(R.id.no_data_tip);
        // The tip doubles as the list's empty view and carries a retry click listener.
        noDataTip.setTipsClickListener(new RetryListener(this));
        listView.setEmptyView(noDataTip);
        setupListView();
    }

    private void setupListView() {
        listView.setXListViewListener(this);
        adapter = new MeetingListAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // With auto-load off, later pages come only from an explicit load-more.
        listView.setAutoLoadEnable(false);
        listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
        listView.autoRefresh();
    }

    // pull to refresh: reload from the first page
    @Override
    public void onRefresh() {
        listView.stopRefresh();
        currentPage = 1;
        loadMeetings(getTeamId(), currentPage, PAGE_SIZE);
    }

    // load more: fetch the next page
    @Override
    public void onLoadMore() {
        listView.stopLoadMore();
        // The page is advanced before the request is sent, and only when the network is available.
        if (NetworkUtils.isNetworkAvailable()) {
            currentPage += 1;
        }
        // Offline, the page stays put and loadMeetings just shows the network tip. Online at page
        // 2, the page becomes 3 and page 3 is requested.
        loadMeetings(getTeamId(), currentPage, PAGE_SIZE);
    }


}
