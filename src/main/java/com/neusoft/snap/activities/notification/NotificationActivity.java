/*
 * Shows notifications in four tabs, each backed by a server type string in types, inside a
 * pull-to-refresh list with a load-more footer. onCreate builds the views and loads the first tab.
 * loadNotifications posts a request whose NotificationRequestCallback fills the shared lists, and
 * NotificationScrollListener and RefreshListener call it again to load more or to refresh.
 * loadType "0" is a fresh load, "1" a refresh and "2" the next page; the loading, hasMore,
 * pageIndex and noNetwork flags are shared with those helpers. clearContent and addContentLayout
 * swap the content frame between the list, no-network and no-data layouts.
 */
package com.neusoft.snap.activities.notification;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.adapter.NotificationAdapter;
import com.neusoft.snap.reponse.NotificationResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.PullToRefreshListView;
import com.neusoft.snap.vo.MLAllNotificationVO;

import java.util.ArrayList;

/**
 *描述:通知消息的activity
 *讯息分为四个标签:全部、提醒、@我、公告
 */
public class NotificationActivity extends NmafFragmentActivity implements View.OnClickListener {
	private Button backButton;
	private TextView allTab;
	private TextView remindTab;
	private TextView atMeTab;
	private TextView announcementTab;
	private FrameLayout listContainer;
	PullToRefreshListView listView;
	private int selectedColor;
	private int unselectedColor;
	Dialog loadingDialog;
	NotificationAdapter adapter;
	View footerView;
	TextView footerText;
	ProgressBar footerProgress;
	/** 本次请求到的数据*/
	ArrayList<MLAllNotificationVO> allNotifications;
	/** 列表中展示的数据*/
	ArrayList<MLAllNotificationVO> displayedNotifications;
	/**
	 * Ordered like the tabs: all, remind, at-me, announcement. onClick and the scroll listener
	 * index into this array.
	 */
	String[] types = new String[]{"notificationMobile","remind","personalletter","notice"};
	/**
	 * Type of the selected tab; retries, refresh and load-more all reuse it.
	 */
	String currentType = types[0];
	/**
	 * Last page requested. It is reset to 0 after a fresh load or refresh that returns data,
	 * raised by one per load-more and lowered again if that load-more fails.
	 */
	int pageIndex = 0;
	/**
	 * Cleared when a page returns fewer than 15 items, which stops load-more; it is set again by
	 * every fresh load or refresh.
	 */
	boolean hasMore = true;
	/** 是否正在加载*/
	boolean loading = false;
	private RequestParams requestParams;
	NotificationResponse response;
	/**
	 * Whether the first list row was visible at the last scroll-state change; RefreshListener
	 * refreshes only when this is true.
	 */
	boolean atTop = false;
	/**
	 * Set when the content frame holds an error layout (no network or no data) instead of the
	 * list, so the next online load rebuilds the list before requesting.
	 */
	boolean noNetwork=false;
	private TextView selectedTab;
	MainTabActivity mainTabActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_main);
		initViews();
		backButton = (Button)findViewById(R.id.noti_back_btn);
		backButton.setOnClickListener(new BackClickListener(this));
		//加载网络
		loadingDialog.show();
		loadNotifications(types[0], "0");
	}
	
	/**
	 * 得到消息的listview和相应控件
	 *描述:
	 */
	public void initViews(){
		selectedColor = getResources().getColor(R.color.noti_top_click);
		unselectedColor = getResources().getColor(R.color.noti_top_unclick);
		allTab = (TextView)findViewById(R.id.noti_all);
		// The all tab starts selected; onClick later moves selectedTab and its highlight to the
		// tapped tab.
		selectedTab = allTab;
		selectedTab.setTextColor(selectedColor);
		selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
		allTab.setOnClickListener(this);
		remindTab = (TextView)findViewById(R.id.noti_remind);
		remindTab.setOnClickListener(this);
		atMeTab = (TextView)findViewById(R.id.noti_atme);
		atMeTab.setOnClickListener(this);
		announcementTab = (TextView)findViewById(R.id.noti_announcement);
		announcementTab.setOnClickListener(this);
		loadingDialog = new CustomDialog(this, R.style.CustomDialog);
		displayedNotifications = new ArrayList<MLAllNotificationVO>();
		// Clearing before adding leaves only the list layout in the frame, and initListView must
		// come after because it looks up views inside that layout.
		clearContent();
		addContentLayout(R.layout.notification_all_layout);
		initListView();
	}	
	@Override
	public void onClick(View v) {
		// Each tab branch restores the old tab's colours, highlights the new tab, records its type
		// and reloads from page 0. The no-data text and the no-network button retry the current
		// type instead.
		if(v.getId() == R.id.noti_all){
			selectedTab.setTextColor(unselectedColor);
			selectedTab.setBackgroundColor(Color.WHITE);
			selectedTab = allTab;
			selectedTab.setTextColor(selectedColor);
			selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
			currentType = types[0];
			loadingDialog.show();
			loadNotifications(types[0], "0");
		}else if (v.getId() == R.id.noti_remind) {
			selectedTab.setTextColor(unselectedColor);
			selectedTab.setBackgroundColor(Color.WHITE);
			selectedTab = remindTab;
			selectedTab.setTextColor(selectedColor);
			selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
			currentType = types[1];
			loadingDialog.show();
			loadNotifications(types[1], "0");
		}else if (v.getId() == R.id.noti_atme) {
			selectedTab.setTextColor(unselectedColor);
			selectedTab.setBackgroundColor(Color.WHITE);
			selectedTab = atMeTab;
			selectedTab.setTextColor(selectedColor);
			selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
			currentType = types[2];
			loadingDialog.show();
			loadNotifications(types[2], "0");
		}else if (v.getId() == R.id.noti_announcement) {
			selectedTab.setTextColor(unselectedColor);
			selectedTab.setBackgroundColor(Color.WHITE);
			selectedTab = announcementTab;
			selectedTab.setTextColor(selectedColor);
			selectedTab.setBackgroundResource(R.drawable.noti_main_top_item_bg);
			currentType = types[3];
			loadingDialog.show();
			loadNotifications(types[3], "0");
		}else if (v.getId() == R.id.noti_nodata_text) {
			loadingDialog.show();
			loadNotifications(currentType, "0");
		}else if (v.getId() == R.id.noti_nonet_btn) {
			loadingDialog.show();
			loadNotifications(currentType, "0");
		}
	}
	
	/**
	 * 初始化listView
	 *描述:listview监听器初始化
	 */
	public void initListView(){
		listView = (PullToRefreshListView)findViewById(R.id.noti_list_view);
		listView.setOnRefreshListener(new RefreshListener(this));
		// The footer is inflated again each time the list is rebuilt, so the footer fields always
		// point at the current list's footer.
		footerView = getLayoutInflater().inflate(R.layout.listview_footer2,null);	//加载更多的底部视图
		footerProgress = (ProgressBar)footerView.findViewById(R.id.listview_foot_progress);
		footerText = (TextView)footerView.findViewById(R.id.listview_foot_more);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new NotificationScrollListener(this));
	}
	
	/**
	 * 加载消息数据
	 *描述:请求网络加载消息数据
	 */
	public void loadNotifications(String type,final String loadType){
		// When offline, no request is sent: the dialog closes and the no-network layout replaces
		// the list, while loading keeps its value.
		if(!NetworkUtils.isNetworkAvailable()){
			loadingDialog.dismiss();
			noNetwork=true;
			clearContent();
			addContentLayout(R.layout.notification_nonet);
		}else{
			// Coming back from an error layout, the list layout and its listeners must be rebuilt
			// before the response arrives, because the callback writes to listView and the footer.
			if(noNetwork){
				noNetwork=false;
				clearContent();
				addContentLayout(R.layout.notification_all_layout);
				initListView();
			}
			// Set before posting and cleared in NotificationRequestCallback.onFinish; while it is
			// true the scroll listener sends no load-more request.
			loading = true;
			requestParams = new RequestParams();
		    requestParams.put("type", type);	
			// A fresh load or refresh asks for page 0. Load-more asks for pageIndex plus one, so
			// after a fresh load the next pages are 1, then 2.
			if("0".equals(loadType) || "1".equals(loadType)){
				hasMore = true;
				requestParams.put("page", String.valueOf(0));
			}else {
				pageIndex = pageIndex + 1;
				requestParams.put("page", String.valueOf(pageIndex));
			}
			ApiClient.postMain("notification/obtain/type", requestParams, 
					new NotificationRequestCallback(this, loadType));
		}
	}
		
	/**
	 * 添加布局内容
	 *描述:
	 */
	public void addContentLayout(int layoutID){
		// Each view is inflated without a parent and added to the frame, so repeated calls stack
		// layouts on top of each other unless clearContent runs first.
		listContainer = (FrameLayout)findViewById(R.id.noti_list_framelayout);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);      
		View view = inflater.inflate(layoutID, null);
		listContainer.addView(view);
	}
	/**
	 *描述:清楚布局内容
	 */
	public void clearContent(){
		listContainer = (FrameLayout)findViewById(R.id.noti_list_framelayout);
		listContainer.removeAllViews();
	}
}
