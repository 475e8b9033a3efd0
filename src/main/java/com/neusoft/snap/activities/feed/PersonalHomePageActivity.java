/*
 * Shows one user's profile page: a header with avatar, name, position, introduction and follow
 * button, count boxes for feeds, fans, followed users and groups, and a pull-to-zoom list of that
 * user's feeds with paging. onCreate reads the userId extra and builds the views. If an id was
 * given, initData then sends four requests: statistics, profile and relation through requestApi,
 * and the first feed page through loadFeeds. fillHeader and fillCounts read infoVO, relationState
 * and countVO, so they need those fields set first. The listeners made in initListView share
 * feeds, hasMore, loadingMore and footerView with this activity to drive refreshing and next-page
 * loads.
 */
package com.neusoft.snap.activities.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.account.DetailedInfo;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.reponse.PersonalRelationResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PullToZoomListView;
import com.neusoft.snap.vo.FeedListVO;
import com.neusoft.snap.vo.PersonalCountVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class PersonalHomePageActivity extends NmafFragmentActivity implements
		OnClickListener {

	/** 标题栏的控件定义 */
	private TextView headText;

	/* 标题栏右侧按钮 */
	private Button btnAddTalk;

	private CircleImageView avatarView;
	private TextView nameText;
	private TextView infoText;
	private TextView introText;
	/**
	 * This is the follow toggle: its image follows relationState, and tapping it sends a follow or
	 * unfollow request.
	 */
	ImageView zhanImg;

	private ImageView sexIcon;
	private TextView sexBadge;

	/**
	 * 动态、粉丝、关注、群组等的数字显示的控件定义
	 */
	private TextView dynamicCountTxt;
	private TextView fansCountTxt;
	private TextView friendsCountTxt;
	private TextView groupCountTxt;
	/**
	 * This is a second set of count views; fillCounts writes the same four values into both sets.
	 */
	private TextView dynamicCountTxt1;
	private TextView fansCountTxt1;
	private TextView friendsCountTxt1;
	private TextView groupCountTxt1;

	private LinearLayout dynamicLayout;
	private LinearLayout fansLayout;
	private LinearLayout fansLayout1;
	private LinearLayout groupLayout;
	private LinearLayout groupLayout1;
	private LinearLayout friendsLayout;
	private LinearLayout friendsLayout1;

	/**
	 * contact信息获取完毕后，在header里显示联系人信息
	 */
	public void fillHeader() {
		// head
		avatarView = (CircleImageView) findViewById(R.id.personal_img);
		// The views are looked up on every call. The avatar and follow-button click listeners
		// exist only after the first call.
		avatarView.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.personal_text_name);
		infoText = (TextView) findViewById(R.id.personal_text_info);
		introText = (TextView) findViewById(R.id.personal_text_xq);
		zhanImg = (ImageView) findViewById(R.id.personal_zhan_img);
		zhanImg.setOnClickListener(this);
		sexIcon = (ImageView) findViewById(R.id.personal_sex_icon);
		sexBadge = (TextView) findViewById(R.id.personal_sex_badge);

		userName = infoVO.getUserName();
		// currentUserId is the signed-in user's id. Comparing it with userId chooses between the
		// own-page and other-user layouts.
		currentUserId = UserProfileManager.getInstance().getPersonalInfo()
				.getUserId(); // 获得本地用户id

		// On one's own page the follow button is hidden but still takes up its space (INVISIBLE),
		// and the title shows the "myself" string.
		if (userId.equals(currentUserId)) {
			zhanImg.setVisibility(View.INVISIBLE);
			headText.setText(R.string.myself);
		} else {
			zhanImg.setVisibility(View.VISIBLE);
			headText.setText(userName);
			// relationState "0" selects one image, and every other value, including null, selects
			// the other. onClick uses the same value to choose between follow and unfollow.
			if ("0".equals(relationState) || (relationState == "0")) {
				zhanImg.setImageResource(R.drawable.new_unfollow);
			} else {
				zhanImg.setImageResource(R.drawable.new_follow);
			}
		}

		// Index 1 of the avatar list is used as the avatar URL, and the image loader starts only
		// when that entry is non-null.
		if (null != (infoVO.getAvatars().get(1))) {
			String avatarUrl = infoVO.getAvatars().get(1);
			loadAvatar(avatarUrl);
		}

		nameText.setText(userName);
		infoText.setText(infoVO.getPos());
		// The introduction counts as missing when it is null, empty or the literal text "null";
		// the default description string is shown instead.
		if (!"null".equals(infoVO.getIntroduce())
				&& infoVO.getIntroduce() != null	&& !"".equals(infoVO.getIntroduce())) {
			introText.setText(infoVO.getIntroduce());
		} else {
			introText.setText(R.string.personal_default_describe_text);
		}
		String sex = infoVO.getGender();
		// Only the value "女" switches to the female icon and badge; any other gender keeps what
		// the layout sets.
		if ((sex != null) && (sex.equals("女"))) {
			sexIcon.setImageResource(R.drawable.nv_ico);
			sexBadge.setBackgroundResource(R.drawable.sex_female);
		}

	}

	/** 返回按钮 **/
	private Button backBtn;

	private String currentUserId;
	private String userName;
	// 关系状态
	String relationState;

	/** 是否还有更多动态 **/
	boolean hasMore = true;
	/** 是否已经在加载动态 **/
	boolean loadingMore = false;

	/** 当前的显示的feed的数据 **/
	ArrayList<FeedListVO> feeds;

	/** 更多多动态的显示控件 **/
	TextView footerMoreText;
	/** 更多多动态的显示控件 **/
	ProgressBar footerProgress;
	/** 更多多动态的显示控件 **/
	View footerView;

	/** feed列表控件 **/
	PullToZoomListView pullListView;

	/** 获取的feed的数据 **/
	FeedListReponse feedResponse;
	private RequestParams requestParams;
	private Intent intent;

	/** 所查看的用户id **/
	String userId;

	/** 某条feed点了 赞 **/
	private Animation favorAnim;

	/** 更多feed的适配器 **/
	FeedListAdapter feedAdapter;

	/** 所获得的全部的feed **/
	ArrayList<FeedListVO> allFeeds;

	/** 所查看的user的信息 **/
	PersonalInfoVO infoVO;

	/** 所查看的user统计信息 **/
	PersonalCountVO countVO;
	
	/** 所查看的user的关注信息 **/
	PersonalRelationResponse relationResponse;

	/** 网络加载对话框 **/
	CustomDialog loadingDialog;
	/** 顶部刷新所的文字 **/
	TextView headLoadingText;
	/** 顶部刷新的控件 **/
	RelativeLayout loadingLayout;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	ContactDao cacheDao;
	
	LayoutInflater inflater;
	
	/** 顶部吸附布局**/
	LinearLayout stickBox;
	
	//用于显示信息错误的文本框
	LinearLayout tipLayout;
	TextView tipText;
	Animation tipDisappearAnim;
	
	String statisticsPath = "userprofile/obtain/statistics"; // 获取用户统计信息
	String relationPath = "relation/obtain";		//关注关系的信息
	String userProfilePath = "userprofile/obtain";		//获取用户的信息
	String followPath = "relation/follow";    //关注用户
	String unfollowPath = "relation/unfollow";    //取消关注用户

	/**
	 * 的   onCreate 方法
	 * 
	 * @param savedInstanceState
	 *            保存界面信息的bundle对象
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_home_page);
		intent = getIntent();
		// This is null when the caller passed no userId extra. In that case no request is sent;
		// the dialog is dismissed and a toast is shown.
		userId = intent.getStringExtra("userId");
		initViews();
		loadingDialog.show();
		if(userId!=null){
			initData();
		}else{
			loadingDialog.dismiss();
			Toast.makeText(this, R.string.no_user, 1000).show();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads optional list positions from the returned extras, with -1 marking an absent key.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			int position = bundle.getInt("position", -1);
			int favorPos = bundle.getInt("favorPos", -1);
			int favoritePos = bundle.getInt("favoritePos", -1);
			int favorNotPos = bundle.getInt("favorNotPos", -1);
			int favoriteNotPos = bundle.getInt("favoriteNotPos", -1);
			int commentPos = bundle.getInt("commentPos", -1);
			int commentNotPos = bundle.getInt("commentNotPos",-1);
			// A deleted feed wins over the support keys: when position is set, the feed is removed
			// and the statistics are requested again so the feed count updates. The favorite and
			// comment keys are still applied after this.
			if (position != -1) {
				feeds.remove(position);
				requestApi(userId, statisticsPath);
			} else if (favorPos != -1) {
				feedAdapter.addSupport(favorPos);
			} else if (favorNotPos != -1) {
				feedAdapter.removeSupport(favorNotPos);
			}

			if (favoritePos != -1) {
				feedAdapter.addFavorite(favoritePos);
			} else if (favoriteNotPos != -1){
				feedAdapter.removeFavorite(favoriteNotPos);
			}
			if(commentPos != -1){
				feedAdapter.addComment(commentPos);
			} else if (commentNotPos != -1){
				feedAdapter.removeComment(commentNotPos);
			}
			// A single refresh of the list covers every change made above.
			feedAdapter.notifyDataSetChanged();
		}
	}

	// 初始化数据
	public void initData() {
		// 加载Count数据
		requestApi(userId, statisticsPath);
		// 加载首个页面的Header数据
		requestApi(userId, userProfilePath);
		//加载关注关系的信息
		requestApi(userId, relationPath);
		// 默认加载 第一页的数据
		loadFeeds(userId, "1");
	}

	// 初始化页面控件
	public void initViews() {
		// The dialog is created first because onCreate shows it right after initViews returns.
		loadingDialog = new CustomDialog(this, R.style.CustomDialog);

		/**
		 * 返回按钮的获取
		 */
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		/**
		 * 标题栏控件的获取
		 */
		headText = (TextView) findViewById(R.id.head_text);

		btnAddTalk = (Button) findViewById(R.id.btn_add_talk);
		btnAddTalk.setVisibility(View.INVISIBLE);

		feeds = new ArrayList<FeedListVO>();

		// 赞的动画
		favorAnim = AnimationUtils.loadAnimation(this, R.anim.anim_favor);// 加载动画对象
		
		//加载布局填充器
		inflater = LayoutInflater.from(this);
		// PersonalHomeScrollListener shows or hides stickBox depending on whether the list has
		// scrolled past its first row.
		stickBox = (LinearLayout) findViewById(R.id.stick_box);
		
		//初始化listview
		initListView();

		// 动态、粉丝、关注、群组在列表头部，列表初始化之后才能找到
		dynamicLayout = (LinearLayout) findViewById(R.id.dt_layout);
		dynamicLayout.setOnClickListener(this);

		fansLayout = (LinearLayout) findViewById(R.id.fs_layout);
		fansLayout.setOnClickListener(this);
		friendsLayout = (LinearLayout) findViewById(R.id.gz_layout);
		friendsLayout.setOnClickListener(this);
		groupLayout = (LinearLayout) findViewById(R.id.qz_layout);
		groupLayout.setOnClickListener(this);
		
		fansLayout1 = (LinearLayout) findViewById(R.id.fs_layout1);
		fansLayout1.setOnClickListener(this);
		groupLayout1 = (LinearLayout) findViewById(R.id.qz_layout1);
		groupLayout1.setOnClickListener(this);
		friendsLayout1 = (LinearLayout) findViewById(R.id.gz_layout1);
		friendsLayout1.setOnClickListener(this);
		
		//初始化数据库对象
		cacheDao = new ContactDao(this);
		
		tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		tipText = (TextView) findViewById(R.id.tip_text);
		tipDisappearAnim = AnimationUtils.loadAnimation(this, R.anim.anim_tip_dispare);
	}
	
	/**
	 * 下拉控件的初始化
	 * 使用了 com.neusoft.snap.views 中的 PullToZoomListView
	 */
	public void initListView() {
		pullListView = (PullToZoomListView) findViewById(R.id.listview);
		// The refresh listener reloads the data, while the pull listener only updates the top
		// loading text and layout during the pull.
		pullListView.setRefresh(new PersonalHomeRefreshListener(this));

		pullListView.setTr(new PersonalHomePullListener(this));
		// The profile header goes into the zooming header area, while personal_suspend is added as
		// an ordinary list header row.
		pullListView.getHeaderLayout().addView(inflater
				.inflate(R.layout.person_header_layout, null));

		pullListView.addHeaderView(inflater
				.inflate(R.layout.personal_suspend, null));

		// These must be found here because the pull and refresh listeners write to them as soon as
		// the user pulls.
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		headLoadingText = (TextView) findViewById(R.id.head_loading_text);

		footerView = getLayoutInflater().inflate(
				R.layout.listview_footer2, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		footerMoreText = (TextView) footerView
				.findViewById(R.id.listview_foot_more);
		// footerView is the row that the scroll listener compares against the last visible
		// position to trigger the next page.
		pullListView.addFooterView(footerView);
		pullListView.setOnScrollListener(new PersonalHomeScrollListener(this));
	}

	/**
	 * 加载更多的feeds数据
	 * @param userId
	 * @param loadType
	 */
	public void loadFeeds(String userId, String loadType) {
		// Without a network, the method stops every visible loading indicator and returns without
		// changing loadingMore or hasMore.
		if(!NetworkUtils.isNetworkAvailable()){
			loadingDialog.dismiss();
			Toast.makeText(this, R.string.noti_nonet_text, 1000).show();
			pullListView.onRefreshComplete();
			loadingLayout.setVisibility(View.INVISIBLE);
			return;
		}
		// loadingMore is set before the request so that the scroll listener does not start a
		// second next-page load.
		loadingMore = true;
		requestParams = new RequestParams();
		requestParams.put("userId", userId);
		// Types "1" (first load) and "3" (pull refresh) send an empty feedId and reset hasMore.
		if ("1".equals(loadType) || "3".equals(loadType)) {
			requestParams.put("feedId", "");
			hasMore = true;
		}

		if ("2".equals(loadType)) {
			// Type "2" pages from the id of the last loaded feed. For example, with 20 feeds the
			// request carries the id of feeds.get(19). The scroll listener returns early on an
			// empty list, so feeds is non-empty on that path.
			requestParams.put("feedId", feeds.get(feeds.size() - 1).getFeedId());
		}

		ApiClient.postMain("/feed/user", requestParams,
				new PersonalFeedListCallback(this, loadType));
	}

	/**
	 * 访问webservice接口，获取用户信息、统计信息或关注关系
	 */
	public void requestApi(String userId, String apiPath) {

		requestParams = new RequestParams();
		// Each of the three known paths sends the viewed userId; any other path posts with empty
		// parameters.
		if ((apiPath.equals("userprofile/obtain"))
				|| (apiPath.equals("userprofile/obtain/statistics"))) {
			requestParams.put("userId", userId);
		}

		if (apiPath.equals("relation/obtain")) {
			requestParams.put("userId", userId);
		}

		ApiClient.postMain(apiPath, requestParams,
				new PersonalInfoCallback(this, apiPath));
	}


	public void sendRelationAction(String actionName) {
		JsonRequestBuilder request = new JsonRequestBuilder();
		// Unlike requestApi, this builds a full URL from the mobile API base plus the action path,
		// and sends the viewed user as targetId.
		request.setBody(ApiUrls.getMobileApiUrl()).append(actionName);
		request.putParam("targetId", userId);
		if (actionName.equals(followPath)) {
			// Only the follow action sends type=user; unfollow sends targetId alone.
			request.putParam("type", "user");  //关注的类型：用户
		}
		request.post(new FollowCallback(this, actionName));
	}

	public void scheduleHeaderHide() {
		Handler handler = new Handler();
		// Even with a delay of 0, HideAnimationRunnable runs on a later pass of the current
		// thread's looper, after this call returns.
		handler.postDelayed(new HideAnimationRunnable(this), 0);
	}
	
	/**
	 * 动态，粉丝，关注，群组布局的点击事件，执行跳转        返回键的点击事件
	 */
	@Override
	public void onClick(View view) {
		// A fresh Intent is made on each click, replacing the one that onCreate read.
		intent = new Intent();
		int i = view.getId();
		/**
		 * 返回键的点击事件 执行 finish() 方法，结束当前界面
		 */
		if (i == R.id.back_btn) {
			finish();
		} else if (i == R.id.headLeftLayout) {
			finish();
		} else if (i == R.id.personal_img) {
			/**
			 * 头像的点击事件，跳转到详细信息界面
			 */
			intent.setClass(PersonalHomePageActivity.this,
					DetailedInfo.class);
			intent.putExtra("id", userId);
			startActivity(intent);

		} else if (i == R.id.fs_layout) {
			intent.putExtra("userId", userId);
			intent.putExtra("type", "fans");
			intent.setClass(PersonalHomePageActivity.this,
					PersonalFansActivity.class);
			startActivity(intent);
		} else if (i == R.id.fs_layout1) {
			intent.putExtra("userId", userId);
			intent.putExtra("type", "fans");
			intent.setClass(PersonalHomePageActivity.this,
					PersonalFansActivity.class);
			startActivity(intent);
		} else if (i == R.id.dt_layout) {
			// 动态布局的点击不做处理
		} else if (i == R.id.gz_layout) {
			intent.putExtra("userId", userId);
			intent.putExtra("type", "friends");
			intent.setClass(PersonalHomePageActivity.this,
					PersonalFansActivity.class);
			startActivity(intent);
		} else if (i == R.id.gz_layout1) {
			intent.putExtra("userId", userId);
			intent.putExtra("type", "friends");
			intent.setClass(PersonalHomePageActivity.this,
					PersonalFansActivity.class);
			startActivity(intent);
		} else if (i == R.id.qz_layout) {
			intent.putExtra("userId", userId);
			intent.setClass(PersonalHomePageActivity.this,
					PersonalGroupActivity.class);
			startActivity(intent);
		} else if (i == R.id.qz_layout1) {
			intent.putExtra("userId", userId);
			intent.setClass(PersonalHomePageActivity.this,
					PersonalGroupActivity.class);
			startActivity(intent);
		} else if (i == R.id.personal_zhan_img){
			// The request depends on relationState: "0" sends follow, "1" or "2" sends unfollow,
			// and any other value sends nothing, though the animation still plays.
			if ("0".equals(relationState)){
				sendRelationAction(followPath);
			}
			if ("1".equals(relationState) || "2".equals(relationState)){
				sendRelationAction(unfollowPath);
			}
			zhanImg.startAnimation(favorAnim);
		} 
	}

	// 显示动态、粉丝、关注、群组的数量
	public void fillCounts() {
		dynamicCountTxt = (TextView) findViewById(R.id.dt_count_txt);
		fansCountTxt = (TextView) findViewById(R.id.fs_count_txt);
		friendsCountTxt = (TextView) findViewById(R.id.gz_count_txt);
		groupCountTxt = (TextView) findViewById(R.id.qz_count_txt);
		
		dynamicCountTxt1 = (TextView) findViewById(R.id.dt_count_txt1);
		fansCountTxt1 = (TextView) findViewById(R.id.fs_count_txt1);
		friendsCountTxt1 = (TextView) findViewById(R.id.gz_count_txt1);
		groupCountTxt1 = (TextView) findViewById(R.id.qz_count_txt1);

		// Without countVO the count views keep their layout text; the lookups above still run.
		if (countVO != null){
			String dynamic = countVO.getFeedAmount();
			String fans = countVO.getFollowersAmount();
			String friends = countVO.getFriendsAmount();
			String group = countVO.getGroupAmount();
			
			dynamicCountTxt.setText(dynamic);
			fansCountTxt.setText(fans);
			friendsCountTxt.setText(friends);
			groupCountTxt.setText(group);
			
			dynamicCountTxt1.setText(dynamic);
			fansCountTxt1.setText(fans);
			friendsCountTxt1.setText(friends);
			groupCountTxt1.setText(group);
		}
		 
	}
	//加载头像
	public void loadAvatar(String url){
		imageLoader = ImageLoader.getInstance();

        
        // The options show the launcher icon for empty or failed URLs, cache on disk, downsample
        // by an integer factor (IN_SAMPLE_INT), decode as ARGB_8888 and fade in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
        	.showImageForEmptyUri(R.drawable.ic_launcher)
        	.showImageOnFail(R.drawable.ic_launcher)
        	.resetViewBeforeLoading()
        	.cacheOnDisc()
        	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        	.bitmapConfig(Bitmap.Config.ARGB_8888)
        	.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
        	.build();
			// PersonalImageLoadListener receives the loading events for this avatar.
			imageLoader.displayImage(url,	avatarView, displayOptions, new PersonalImageLoadListener(this));
	}
}
