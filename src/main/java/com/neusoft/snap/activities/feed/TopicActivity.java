/*
 * Lists the feeds for the topic passed in the "topic" extra, paging through the feed/topic
 * endpoint. onCreate finds the list and progress views, reads the topic and calls initData, which
 * creates the lists and sends the first request. Only then does initViews add the footer and
 * attach TopicRefreshListener and TopicScrollListener. loadPage keeps the page counter, builds the
 * request parameters and hands the activity and load type to TopicFeedCallback.
 */
package com.neusoft.snap.activities.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FeedListVO;

import java.util.ArrayList;

public class TopicActivity extends NmafFragmentActivity implements
		View.OnClickListener {

	private TextView headText;
	private Button btnAddTalk;
	private Button backBtn;

	/** listview的容器控件 **/
	PullToRefreshListViewGai pullListView;
	RelativeLayout progressLayout;

	/** 当前的显示的feed的数据 **/
	FeedListReponse feedResponse;

	View footerView;
	TextView footerMoreText;
	ProgressBar footerProgress;
	private LinearLayout backLayout;

	private String topic;

	/** 当前的显示的feed的数据 **/
	ArrayList<FeedListVO> feeds;

	public ArrayList<FeedListVO> feedList;

	private String topicPath = "feed/topic"; // 话题查询的api

	/** 是否还有更多数据 **/
	boolean hasData = true;

	/** 当前的加载第几页 **/
	int page = 1;

	/** 是否正在加载当前页面 **/
	boolean loading = false;

	/** 更多feed的适配器 **/
	FeedListAdapter feedAdapter;

	/**
	 * 显示的页面onCreate的处理
	 * 
	 * @param savedInstanceState
	 *            页面保存信息的bundle对象
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_topic_list);
		pullListView = (PullToRefreshListViewGai) findViewById(R.id.PullListFeed);
		progressLayout = (RelativeLayout) findViewById(R.id.progress_bar);
		topic = getIntent().getStringExtra("topic");
		// Because initData runs before initViews, the first request is sent before the footer view
		// and listeners exist.
		initData();
		initViews();
	}

	/**
	 * 数据加载的初始化 首次进入界面时，先加载展示的listView的数据
	 */
	private void initData() {
		feedList = new ArrayList<FeedListVO>();
		feeds = new ArrayList<FeedListVO>();
		loadPage("0");
	}

	/**
	 * 界面的初始化动作，获取标题栏的控件，并设置标题的名称
	 */
	private void initViews() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		headText = (TextView) findViewById(R.id.head_text);
		// The title is the fixed prefix followed by the topic; a missing extra makes Java string
		// concatenation show "null".
		headText.setText("话题：" + topic);

		btnAddTalk = (Button) findViewById(R.id.btn_add_talk);
		btnAddTalk.setVisibility(View.GONE);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		// 初始化展示信息的listview
		footerView = getLayoutInflater().inflate(R.layout.listview_footer2,
				null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		footerMoreText = (TextView) footerView
				.findViewById(R.id.listview_foot_more);

		pullListView.addFooterView(footerView);

		pullListView.setOnRefreshListener(new TopicRefreshListener(this));

		pullListView.setOnScrollListener(new TopicScrollListener(this));
	}

	/**
	 * 加载列表页
	 * 
	 * @param loadType
	 *            加载类型
	 */
	void loadPage(String loadType) {
		// loading is set true before every request and is not cleared anywhere in this class.
		loading = true;

		RequestParams requestParams = new RequestParams();
		requestParams.put("topic", topic);
		// Type "2" advances the page before sending. For example, page 1 becomes 2 and "2" is
		// sent.
		if ("2".equals(loadType)) {
			page += 1;
			requestParams.put("page", String.valueOf(page));
		} else if ("1".equals(loadType)) {
			page = 1;
			hasData = true;
			requestParams.put("page", String.valueOf(page));
		} else if ("0".equals(loadType)) {
			requestParams.put("page", "1");
		}
		// Each request replaces feedResponse with a new, empty FeedListReponse.
		feedResponse = new FeedListReponse();

		ApiClient.postMain(topicPath, requestParams, new TopicFeedCallback(
				this, loadType));
	}

	/**
	 * 按钮的点击事件的添加
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The back button and the back layout both close the screen.
		if (i == R.id.back_btn) {
			finish();

		} else if (i == R.id.back_layout) {
			finish();
		}
	}
}
