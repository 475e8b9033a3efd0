/*
 * Paged list of meeting messages with a popup on the title that filters by meeting status.
 * MeetingListController owns the views, the page counters and the XListView refresh and load-more
 * callbacks. Each of those callbacks calls loadMeetings, which checks the network, shows progress
 * and posts status, page and size to meeting/listall with a response handler that carries the page
 * and pageSize. onCreate registers one topic listener; onDestroy removes it and registers a second
 * one.
 */
package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.MeetingListAdapter;
import com.neusoft.snap.adapter.PopupTextAdapter;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用途:
 * 会议消息列表界面
 */
public class MeetingMsgListActivity extends NmafFragmentActivity {

    public static final int REQUEST_MEETING_SELECT = 5;
    ChatSocketManager imClient;
    /**
     * Shared with the controller; onRefresh clears it before requesting page 1.
     */
    final List<ReceivedMessageBodyBean> meetingMessages = new ArrayList<ReceivedMessageBodyBean>();

    /**
     * Created at construction, but it looks up no views until initViews runs, after
     * setContentView.
     */
    MeetingListController listController = new MeetingListController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting_msg);

        imClient = ChatSocketManager.getInstance();
        imClient.addTopicCallback(imListener);

        listController.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        imClient.removeTopicCallback(imListener);
        // Listeners swap on destroy: imListener is removed and imSecondListener is registered in
        // its place, and it is not removed in this class.
        imClient.addTopicCallback(imSecondListener);
    }

    public String getTargetId() {
        // Read from the intent on every call; null if the caller sent no "targetId".
        return getIntent().getStringExtra("targetId");
    }


    public void loadMeetings(String status, int page, int pageSize) {
        // With no network the method returns before showing progress or sending a request, so the
        // page counter is left as the caller set it.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(MeetingMsgListActivity.this, getString(R.string.please_check_network));
            return;
        }
        showProgress();

        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("page", page);
        params.put("size", pageSize);

        ApiClient.post(ApiUrls.getImApiUrl() + "meeting/listall", params, new MeetingListResponseHandler(MeetingMsgListActivity.this, page, pageSize));
    }


    /**
     * 会议消息列表控制器, 统一管理界面的逻辑
     */
    class MeetingListController implements XListView.IXListViewListener {
        /**
         * Alias of the outer activity, handed to the click listeners together with the controller.
         */
        final MeetingMsgListActivity activity = MeetingMsgListActivity.this;

        XListView listView;
        MeetingListAdapter adapter;

        SnapTitleBar titleBar;
        ImageView backImage;

        TextView titleView;

        ListPopupWindow filterPopup;
        final ArrayList<String> filterOptions = new ArrayList<String>();

        /**
         * Pages are 1-based; onRefresh resets to 1, and onLoadMore advances only when the network
         * is up.
         */
        int page = 1;
        int pageSize = 10;

        public void setTitle(String title) {
            if (titleBar != null) {
                titleBar.setTitle(title);
            }
        }

        public void initViews() {
            titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
            titleBar.setLeftLayoutClickListener(new MeetingBackClickListener(MeetingListController.this));
            backImage = (ImageView) findViewById(R.id.back_image);
            titleView = (TextView) findViewById(R.id.title);

            // Runs after titleView is found, because the popup anchors to titleView.
            initFilterPopup();

            backImage.setOnClickListener(new MeetingCloseClickListener(MeetingListController.this));
            titleView.setOnClickListener(new MeetingDialogShowListener(MeetingListController.this));

            listView = (XListView) findViewById(R.id.listView1);
            adapter = new MeetingListAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            // With auto-load off, loading more happens only on the user's pull.
            listView.setAutoLoadEnable(false);
            listView.setXListViewListener(this);
            listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
            // 第一次会议消息加载
            listView.autoRefresh();
        }

        public void initFilterPopup() {
            // Order matters: statusForFilter reads these by index 0, 1 and 2.
            filterOptions.add("全部会议");
            filterOptions.add("待参加会议");
            filterOptions.add("已结束会议");

            filterPopup = new ListPopupWindow(getActivity());
            PopupTextAdapter popupAdapter = new PopupTextAdapter(filterOptions, getActivity());
            filterPopup.setAdapter(popupAdapter);
            filterPopup.setAnchorView(titleView);
            filterPopup.setVerticalOffset(10);
            filterPopup.setWidth(ListPopupWindow.WRAP_CONTENT);
            filterPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
            filterPopup.setModal(true);
            filterPopup.setOnItemClickListener(new MeetingSearchItemClickListener(MeetingListController.this));
        }


        /**
         * Maps the title text to a status code; any text that matches no option falls back to
         * "-1", the same as the all-meetings option. Example: "待参加会议" equals option 1, so it gives
         * "3".
         */
        public String statusForFilter(String filter) {
            String status = "-1";
            if (filter.equals(filterOptions.get(0))) {
                status = "-1";
            } else if (filter.equals(filterOptions.get(1))) {
                status = "3";
            } else if (filter.equals(filterOptions.get(2))) {
                status = "2";
            }
            return status;
        }

        @Override
        public void onRefresh() {
            // The pull header is stopped at once instead of waiting for the response;
            // onLoadComplete stops both indicators again.
            listView.stopRefresh();
            page = 1;
            meetingMessages.clear();
            loadMeetings(statusForFilter(titleView.getText().toString().trim()), page, pageSize);
        }

        @Override
        public void onLoadMore() {
            listView.stopRefresh();
            if (NetworkUtils.isNetworkAvailable()) {
                // Offline, page is not advanced and loadMeetings only shows a toast. For example,
                // at page 2 an offline pull keeps page 2, so the next attempt asks for page 3
                // rather than skipping it.
                page++;
            }
            // 显示加载进度条，加载更多
            loadMeetings(statusForFilter(titleView.getText().toString().trim()), page, pageSize);
        }

        /**
         * Stops both indicators and stamps the refresh time with the current time.
         */
        public void onLoadComplete() {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
        }

        public void onPause() {

        }
    }

    private ImSender imListener = new MeetingChatStartTopic(MeetingMsgListActivity.this);


    private ImSender imSecondListener = new MeetingChatEndTopic(MeetingMsgListActivity.this);
}
