/*
 * Team home screen: a pull-to-refresh list whose header shows the team title, member and file
 * counts, the user's avatar and shortcut buttons, with feed rows supplied by TeamFeedAdapter.
 * onCreate builds the header, wires the click and list listeners, then initData reads the team id,
 * attaches the adapter and starts loading. loadTeamMain posts the team id to the home endpoint and
 * a callback object receives this activity; showTeamMain stores the name and creator id that later
 * navigation intents carry. Pulling down reloads the home data, pulling up requests feeds after
 * lastFeedId, and incoming UI events either show the exit dialog or reload.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.TeamFeedAdapter;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.reponse.team.inner.TeamMainData;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * 团队的主界面,包含了显示和刷新数据
 */
public class TeamMainActivity extends TeamBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private TextView titleText;
	private ImageView backButton, teamInfoButton;
	RelativeLayout backgroundLayout;
	private LinearLayout memberNumLayout, fileNumLayout, sendDiscussLayout;
	private TextView memberNumText, fileNumText;
	private Button meetListButton;
	private CircleImageView sendDiscussImage;
	XListView listView;
	TeamFeedAdapter adapter;

	/**
	 * One shared ImageLoader instance serves both the user's avatar and the team background.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private static final String defaultFeedId = "0";
	private String teamName = ""; // 团队名称
	private String creatorId = ""; // 创建者id

	// 记录上一次从服务端返回的消息的列表
	List<TeamMainFeed> feeds;
	// 记录上一个从服务端返回的消息最后一条的id
	String lastFeedId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_main);
		// initViews must run first because bindClickListeners and initData use the view fields it
		// assigns; reversing the order would dereference null views.
		initViews();
		bindClickListeners();
		initData();
	}

	@UIEventHandler(UIEventType.GroupExitMsg)
	public void eventOnGroupExit(UIEvent event) {
		// 被踢出时提示退出原因
		String reason = (String) event.getData("group_exit_reason_msg");
		showBlockingDialog(reason);
	}

	/**
	 * 群组名称修改
	 */
	@UIEventHandler(UIEventType.GroupMemChangeMsg)
	public void eventOnGroupNameChanged(UIEvent event) {
		String newGroupName = (String) event.getData("group_new_name");
		// The whole home request is repeated, so the title is refreshed from the server rather
		// than from the event data.
		loadTeamMain();
	}

	@UIEventHandler(UIEventType.UpdateTeamMainMsg)
	public void eventOnUpdateMain(UIEvent event) {
		loadTeamMain();
	}

	private void initData() {
		groupId = getIntent().getStringExtra("TEAM_TEAM_ID");
		adapter = new TeamFeedAdapter(this);
		adapter.setTeamId(groupId);
		listView.setAdapter(adapter);
		String avatarUrl = ApiUrls.getOriginalUserAvatarUrl(UserProfileManager.getInstance().getPersonalInfo()
				.getUserId());
		imageLoader.displayImage(avatarUrl, sendDiscussImage);
		// Offline, only a toast is shown and no home request is made.
		if (NetworkUtils.isNetworkAvailable()) {
			loadTeamMain();
		} else {
			ToastUtil.showToast(TeamMainActivity.this, getString(R.string.please_check_network));
		}
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		teamInfoButton.setOnClickListener(this);
		memberNumText.setOnClickListener(this);
		fileNumText.setOnClickListener(this);
		meetListButton.setOnClickListener(this);
		sendDiscussLayout.setOnClickListener(this);
		memberNumLayout.setOnClickListener(this);
		fileNumLayout.setOnClickListener(this);
		listView.setXListViewListener(this);
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.team_main_listview);

		// Inflating with the list as parent but without attaching lets the header get list layout
		// params; addHeaderView below is what actually adds it.
		View headerView = LayoutInflater.from(this).inflate(R.layout.team_main_listview_header, listView, false);
		backgroundLayout = (RelativeLayout) headerView.findViewById(R.id.team_main_bg_layout);
		memberNumLayout = (LinearLayout) headerView.findViewById(R.id.team_main_member_num_layout);
		memberNumText = (TextView) headerView.findViewById(R.id.team_main_member_num);
		fileNumLayout = (LinearLayout) headerView.findViewById(R.id.team_main_file_num_layout);
		fileNumText = (TextView) headerView.findViewById(R.id.team_main_file_num);
		meetListButton = (Button) headerView.findViewById(R.id.team_main_meet_list_btn);
		sendDiscussLayout = (LinearLayout) headerView.findViewById(R.id.team_main_send_discuss_layout);
		sendDiscussImage = (CircleImageView) headerView.findViewById(R.id.team_main_send_discuss_img);
		titleText = (TextView) headerView.findViewById(R.id.team_main_title);
		backButton = (ImageView) headerView.findViewById(R.id.team_main_back);
		teamInfoButton = (ImageView) headerView.findViewById(R.id.team_main_team_info);

		// The header is added before initData calls setAdapter, which older platform versions
		// require for list headers.
		listView.addHeaderView(headerView);
		setupListView();
	}

	private void setupListView() {
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// With auto-load off, more feeds are requested only when the user pulls up, which reaches
		// onLoadMore.
		listView.setAutoLoadEnable(false);
		listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
		listView.autoRefresh();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When this instance is reused for another team, both the id and the adapter's team id are
		// switched before reloading.
		groupId = intent.getStringExtra("TEAM_TEAM_ID");
		adapter.setTeamId(groupId);
		loadTeamMain();
	}

	private void loadTeamMain() {
		RequestParams params = new RequestParams();
		params.put("teamId", groupId);
		ApiClient.postRaw(ApiUrls.getTeamHomeUrl(), params, new TeamMainLoadCallback(this));
	}

	// 显示团队信息,包括背景,名称统计信息
	void showTeamMain(TeamMainData team) {
		// Name and creator id are kept so onClick can pass them to the info, member and discussion
		// screens.
		teamName = team.teamName;
		creatorId = team.creatorId;
		titleText.setText(teamName);
		memberNumText.setText(String.valueOf(team.memberCount));
		fileNumText.setText(String.valueOf(team.fileCount));

		// The background is fetched only when the team has an avatar value, which is turned into a
		// URL through the user avatar URL builder; the listener receives the loaded image.
		if (!TextUtils.isEmpty(team.avatar)) {
			String avatarUrl = ApiUrls.getOriginalUserAvatarUrl(team.avatar);
			imageLoader.loadImage(avatarUrl, new TeamBackgroundImageListener(this));
		}
	}

	// 加载活动的数据
	private void loadFeeds(String fromFeedId) {
		RequestParams params = new RequestParams();
		params.put("teamId", groupId);
		// A null or empty fromFeedId omits "feedId" from the request; the same value is handed to
		// the callback as well.
		if (!TextUtils.isEmpty(fromFeedId)) {
			params.put("feedId", fromFeedId);
		}
		ApiClient.postRaw(ApiUrls.getTeamFeedsUrl(), params, new TeamMainFeedsCallback(this, fromFeedId));
	}

	@Override
	public void onClick(View v) {
		// Header controls are dispatched by view id; each destination screen receives the current
		// team id.
		switch (v.getId()) {
		case R.id.team_main_back:
			finish();
			break;
		case R.id.team_main_team_info:// 跳转到团队信息
			Intent intent = new Intent(TeamMainActivity.this, TeamInfoActivity.class);
			intent.putExtra("TEAM_TEAM_NAME", teamName);
			intent.putExtra("TEAM_TEAM_ID", groupId);
			startActivity(intent);
			break;
		case R.id.team_main_member_num_layout:// 团队成员数量
			intent = new Intent();
			intent.putExtra("TEAM_TEAM_ID", groupId);
			intent.putExtra("creatorId", creatorId);
			intent.putExtra("TEAM_TEAM_NAME", teamName);
			intent.setClass(TeamMainActivity.this, TeamGroupMemActivity.class);
			startActivity(intent);
			break;
		case R.id.team_main_file_num_layout:// 团队文件数量
			intent = new Intent(getActivity(), GroupFileActivity.class);
			intent.putExtra(PanHelper.groupIdKey, groupId);
			intent.putExtra(PanHelper.msgTypeKey, "group");
			// The group file screen opens at the root path, id "0", with the shared-files title.
			intent.putExtra(PanHelper.currentPathIdKey, "0");
			intent.putExtra(PanHelper.currentPathNameKey, getString(R.string.share_group_file));
			startActivity(intent);
			break;
		case R.id.team_main_meet_list_btn:// 团队内部活动列表
			intent = new Intent(TeamMainActivity.this, TeamMeetListActivity.class);
			intent.putExtra("TEAM_TEAM_ID", groupId);
			startActivity(intent);
			break;
		case R.id.team_main_send_discuss_layout:// 发布讨论
			intent = new Intent(TeamMainActivity.this, TeamSendDiscussActivity.class);
			intent.putExtra("TEAM_TEAM_ID", groupId);
			intent.putExtra("TEAM_TEAM_NAME", teamName);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Load-more state is reset before the home data is requested again.
		listView.resetLoadMore();
		loadTeamMain();
	}

	@Override
	public void onLoadMore() {
		// Before any feed page has set lastFeedId it is null, so loadFeeds sends the request
		// without a feedId.
		loadFeeds(lastFeedId);
	}
}
