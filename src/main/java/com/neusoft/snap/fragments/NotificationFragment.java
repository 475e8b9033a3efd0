/*
 * Notification center screen with four tabs; each tab selects a notification type and reloads page
 * 0 of it. loadNotifications posts to notification/obtain/type with a mode string: "0" is a fresh
 * load, "1" is pull-to-refresh and "2" is the next page. NotificationResponseCallback fills the
 * list and footer from the reply, NotificationRefreshListener starts mode 1, and
 * NotificationScrollListener starts mode 2. The list area is a FrameLayout whose child is swapped
 * between the list, no-network and no-data layouts. The paging flags below are shared with those
 * helpers.
 */
package com.neusoft.snap.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.reponse.NotificationResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.PullToRefreshListView;
import com.neusoft.snap.vo.MLAllNotificationVO;

import java.util.ArrayList;

public class NotificationFragment extends NetworkStatusFragment implements View.OnClickListener {
    //消息中心主界面

    //头
    private LinearLayout backLayout;//返回键
    private TextView headText;
    private Button backButton;
    //替换listview中的nodata和no网络（各部分）
    private TextView allTab;//全部
    private TextView remindTab;//提醒
    private TextView atMeTab;//提到我的
    private TextView announcementTab;//公示
    private TextView selectedTab;
    private int selectedColor;//字体选中的颜色
    private int unselectedColor;//字体未被选中的颜色
    private FrameLayout listContainer;
    TextView noDataText;
    private Button noNetButton;

    //逻辑控制
    private RequestParams requestParams;
    NotificationResponse response;
    ArrayList<MLAllNotificationVO> notifications;
    ArrayList<MLAllNotificationVO> displayedNotifications;
    /**
     * Type strings in tab order: index 0 all, 1 remind, 2 at-me, 3 announcement. The scroll
     * listener matches notificationType against these entries.
     */
    String[] notificationTypes = {"notificationMobile", "remind", "personalletter", "notice"};
    /**
     * Type of the selected tab, reused by pull-to-refresh, paging and the retry buttons.
     */
    String notificationType = notificationTypes[0];
    /**
     * Incremented before each mode 2 request and reset to 0 by the callback after a mode 0 or 1
     * reply. For example, two scroll loads after a fresh load request pages 1 and then 2.
     */
    int page = 0;//分页：下拉刷新，默认从第一页开始显示（第一页定义为 ‘page=0’）
    /**
     * Reset to true by each mode 0 or 1 request, and set false by the callback when a reply holds
     * fewer than 15 items. While it is false, reaching the footer starts no load.
     */
    boolean hasMore = true;
    /**
     * True from sending a request until the callback's onFinish; while true, the scroll listener
     * starts no second page load.
     */
    boolean loading = false;
    /**
     * Set by the scroll listener when the first visible position is 0; pull-to-refresh reloads
     * only while it is true.
     */
    boolean atTop = false;
    /**
     * Marks that the list area shows a replacement layout (no network, or no data via the
     * callback), so the next request with network rebuilds the list layout first.
     */
    boolean noNetwork = false;
    Dialog loadingDialog;
    com.neusoft.snap.adapter.NotificationAdapter adapter;

    //listview跟尾部
    PullToRefreshListView listView;
    View footerView;
    TextView footerMoreText;
    ProgressBar footerProgress;
    MainTabActivity mainActivity;

    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The dialog is shown before each load and dismissed in the callback's onFinish, or
        // directly in loadNotifications when there is no network.
        loadingDialog.show();
        loadNotifications(notificationTypes[0], "0");
    }

    public void initViews() {
        // The hosting activity must be a MainTabActivity, or this cast throws ClassCastException.
        mainActivity = (MainTabActivity) this.getActivity();
        //头
        backLayout = (LinearLayout) getView().findViewById(R.id.noti_back_layout);
        headText = (TextView) getView().findViewById(R.id.head_text);
        backLayout.setVisibility(View.INVISIBLE);
        //切换
        selectedColor = getResources().getColor(R.color.noti_top_click);
        unselectedColor = getResources().getColor(R.color.noti_top_unclick);


        allTab = (TextView) getView().findViewById(R.id.noti_all);
        //默认是全部是被选中的
        selectedTab = allTab;
        selectedTab.setTextColor(selectedColor);
        selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
        allTab.setOnClickListener(this);
        remindTab = (TextView) getView().findViewById(R.id.noti_remind);
        remindTab.setOnClickListener(this);
        atMeTab = (TextView) getView().findViewById(R.id.noti_atme);
        atMeTab.setOnClickListener(this);
        announcementTab = (TextView) getView().findViewById(R.id.noti_announcement);
        announcementTab.setOnClickListener(this);
        loadingDialog = new com.neusoft.snap.utils.CustomDialog(getActivity(), R.style.CustomDialog);
        displayedNotifications = new ArrayList<MLAllNotificationVO>();
        // initListView finds the list view inside this inflated layout, so showLayout must run
        // first.
        showLayout(R.layout.notification_all_layout);
        initListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab case restores the previous tab's colours, marks the new tab, records its
            // type and reloads page 0 in mode 0.
            case R.id.noti_all:
                //全被选中的tab被还原成初始状态
                selectedTab.setTextColor(unselectedColor);
                selectedTab.setBackgroundColor(Color.WHITE);
                selectedTab = allTab;
                selectedTab.setTextColor(selectedColor);
                selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
                notificationType = notificationTypes[0];
                loadingDialog.show();
                loadNotifications(notificationTypes[0], "0");
                break;
            case R.id.noti_atme:
                selectedTab.setTextColor(unselectedColor);
                selectedTab.setBackgroundColor(Color.WHITE);
                selectedTab = atMeTab;
                selectedTab.setTextColor(selectedColor);
                selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
                notificationType = notificationTypes[2];
                loadingDialog.show();
                loadNotifications(notificationTypes[2], "0");
                break;
            case R.id.noti_remind:
                selectedTab.setTextColor(unselectedColor);
                selectedTab.setBackgroundColor(Color.WHITE);
                selectedTab = remindTab;
                selectedTab.setTextColor(selectedColor);
                selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
                notificationType = notificationTypes[1];
                loadingDialog.show();
                loadNotifications(notificationTypes[1], "0");
                break;
            case R.id.noti_announcement:
                selectedTab.setTextColor(unselectedColor);
                selectedTab.setBackgroundColor(Color.WHITE);
                selectedTab = announcementTab;
                selectedTab.setTextColor(selectedColor);
                selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
                notificationType = notificationTypes[3];
                loadingDialog.show();
                loadNotifications(notificationTypes[3], "0");
                break;
            // Retry from the no-data or no-network layout reloads page 0 of the current type.
            case R.id.noti_nodata_text://无数据
                loadingDialog.show();
                loadNotifications(notificationType, "0");
                break;
            case R.id.noti_nonet_btn:
                loadingDialog.show();
                loadNotifications(notificationType, "0");
                break;
        }
    }

    public void initListView() {
        listView = (PullToRefreshListView) getView().findViewById(R.id.noti_list_view);
        listView.setOnRefreshListener(new NotificationRefreshListener(this));
        footerView = this.getActivity().getLayoutInflater().inflate(R.layout.listview_footer2, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
        footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new NotificationScrollListener(this));
    }

    public void loadNotifications(String type, String mode) {
        // With no network nothing is sent: the list area becomes the no-network layout, and its
        // retry button is wired to onClick.
        if (!NetworkUtils.isNetworkAvailable()) {
            loadingDialog.dismiss();
            noNetwork = true;
            clearLayout();
            showLayout(R.layout.notification_nonet);
            noNetButton = (Button) getView().findViewById(R.id.noti_nonet_btn);
            noNetButton.setOnClickListener(this);

        } else {
            // Coming back from a replacement layout, the list layout is inflated again and
            // initListView attaches new listeners and a new footer to the new list view.
            if (noNetwork) {
                noNetwork = false;
                clearLayout();
                showLayout(R.layout.notification_all_layout);
                initListView();
            }
            loading = true;
            requestParams = new RequestParams();
            requestParams.put("type", type);
            //mode为0或1时，用第一页(0)开始显示，为2时候，获取下一页（page++）
            //page从0开始
            if ("0".equals(mode) || "1".equals(mode)) {
                // Mode 0 and 1 also reset hasMore; page itself goes back to 0 only in the
                // callback. Any other mode advances page first, so page 0 becomes request page 1.
                hasMore = true;
                requestParams.put("page", String.valueOf(0));
            } else {
                page++;
                requestParams.put("page", String.valueOf(page));
            }
            ApiClient.postMain("notification/obtain/type", requestParams, new NotificationResponseCallback(this, mode));
        }
    }

    public void showLayout(int layoutId) {
        // Each call adds a new child on top of any existing ones, so callers run clearLayout first
        // to replace the content instead of stacking it.
        listContainer = (FrameLayout) getView().findViewById(R.id.noti_list_framelayout);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, null);
        listContainer.addView(view);
    }

    public void clearLayout() {
        listContainer = (FrameLayout) getView().findViewById(R.id.noti_list_framelayout);
        listContainer.removeAllViews();
    }

}
