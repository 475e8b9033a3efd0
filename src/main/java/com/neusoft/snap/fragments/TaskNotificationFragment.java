/*
 * Task notification list inside TaskMainActivity. It builds a header whose left button and left
 * layout open the activity's sliding menu, and a pull-to-refresh list with a load-more footer.
 * loadNotifications posts the task notification type with a page number: mode 0 is the first load,
 * 1 is pull-to-refresh, and any other value loads the next page. Replies go to a
 * NotificationListCallback. The list, paging flags and footer views are package-visible so the
 * refresh, scroll and response helpers can read and change them.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.task.TaskMainActivity;
import com.neusoft.snap.adapter.NotificationAdapter2;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.views.slidingmenu.DragLayout;
import com.neusoft.snap.vo.NotificationVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务消息
 */
public class TaskNotificationFragment extends NetworkStatusFragment implements View.OnClickListener {

    private String obtainTypeUrl = "notification/obtain/type";

    View rootView;

    TaskMainActivity taskActivity;

    DragLayout slidingMenu;

    //header
    private RelativeLayout headLeftLayout;
    private Button headLeftButton;

    private TextView headTitle;
    private ImageView headMidArrow;

    private RelativeLayout headRightLayout;

    //中间所有通知列表
    PullToRefreshListViewGai listView;

    //查询所需要的条件
    private RequestParams requestParams;
    //这次加载的所有内容
    List<NotificationVO> notificationList;
    //当前所有显示的通知的内容
    List<NotificationVO> pendingList = new ArrayList<NotificationVO>();
    //通知Adapter
    NotificationAdapter2 adapter;
    //listview尾部
    TextView footerMoreText;
    ProgressBar footerProgress;
    View footerView;

    CustomDialog loadingDialog;

    //分页：page
    //下拉刷新，默认从第一页开始显示（第一页定义为 ‘page=0’）
    int page = 0;
    /**
     * Set true again by every mode 0 or 1 load.
     */
    boolean refreshEnabled = true;
    /**
     * Set true whenever a request is sent.
     */
    boolean loading = false;
    /**
     * Starts true, so a pull-to-refresh before any scroll reloads; TaskNotificationRefreshListener
     * reads it.
     */
    boolean atTop = true;

    /**
     * 初始化视图数据
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.task_notification_main, container, false);
        this.initView(this.rootView);
        //加载数据
        loadingDialog.show();
        // Runs after initView, whose initHeader creates loadingDialog; the dialog shown just above
        // covers this first mode 0 load.
        loadNotifications(0);
        return this.rootView;
    }


    private void initView(View rootView) {
        //主场景所属的Activity
        taskActivity = (TaskMainActivity) getActivity();
        // The hosting activity must be a TaskMainActivity; its dragLayout is the menu the header
        // buttons open.
        slidingMenu = taskActivity.dragLayout;
        // 初始化头
        this.initHeader();
        // 初始化通知列表
        this.initListView();


    }

    private void initHeader() {
        loadingDialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        //箭头
        headMidArrow = (ImageView) rootView.findViewById(R.id.headMidArrow);
        headMidArrow.setVisibility(View.GONE);
        //标题
        headTitle = (TextView) rootView.findViewById(R.id.headMidTxt);
        headTitle.setText(R.string.notification);
        //右上-上层布局
        headRightLayout = (RelativeLayout) rootView.findViewById(R.id.headRightLout);
        headRightLayout.setVisibility(View.GONE);

        //左上-上层布局
        headLeftLayout = (RelativeLayout) rootView.findViewById(R.id.headLeftLayout);
        //初始化时候，最左边布局对用户进行响应
        headLeftLayout.setOnClickListener(this);
        //左上按钮
        headLeftButton = (Button) rootView.findViewById(R.id.headLeftBtn);

        //最左侧小按钮响应滑动事件
        headLeftButton.setOnClickListener(this);
    }

    /**
     * 初始化通知消息列表
     */
    public void initListView() {
        // Each call replaces notificationList with a new empty list.
        notificationList = new ArrayList<NotificationVO>();
        listView = (PullToRefreshListViewGai) rootView.findViewById(R.id.list_view);
        listView.setOnRefreshListener(new TaskNotificationRefreshListener(this));
        // The footer is inflated without a parent and added to the list before the scroll listener
        // is attached.
        footerView = this.getActivity().getLayoutInflater().inflate(R.layout.listview_footer2, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
        footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
    }


    public void loadNotifications(int mode) {
        // With no network only a toast is shown; the request below is still built and sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(getActivity(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }
        loading = true;
        //请求json
        requestParams = new RequestParams();
        requestParams.put("type", "notificationTypeTaskListMobile");
        //mode为0或1时，用第一页(0)开始显示，为2时候，获取下一页（page++）
        //page从0开始
        if (0 == mode || 1 == mode) {
            //清除上面的数据
            pendingList.clear();
            // Mode 0 and 1 clear pendingList before the reply arrives and send page 0 without
            // changing page. Other modes increment page first, so page 0 gives request page 1,
            // then 2.
            refreshEnabled = true;
            requestParams.put("page", String.valueOf(0));
        } else {
            //page从0开始
            page++;
            requestParams.put("page", String.valueOf(page));
        }
        ApiClient.postMain(obtainTypeUrl, requestParams, new NotificationListCallback(this,mode));
    }


    @Override
    public void onClick(View v) {
        // The left button and the left layout both open the sliding menu.
        switch (v.getId()) {
            case R.id.headLeftBtn://最左边的小按钮
                slidingMenu.open();
                break;
            case R.id.headLeftLayout://最左侧的布局

                slidingMenu.open();
                break;
        }

    }
}
