/*
 * Shows one team post, either a discussion or a meeting, as a list header holding author, text,
 * images and like and comment counts, with a paged comment list below it and a comment box
 * underneath. initData reads the post id, team id and type from the intent and requests page 1.
 * fillDiscussDetail and fillMeetDetail are package-visible and take a parsed response to refresh
 * the header and comments. pageIndex, isLoadingMore and commentList are shared by refresh,
 * load-more and those fill methods: a first page replaces the comments and a later page appends to
 * them. Like, comment and delete each post to their own URL with a callback that gets this
 * activity.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.adapter.TeamDiscussAdapter;
import com.neusoft.snap.reponse.TeamDiscussContentResponse;
import com.neusoft.snap.reponse.TeamMeetContent;
import com.neusoft.snap.reponse.team.inner.TeamDiscussComment;
import com.neusoft.snap.reponse.team.inner.TeamDiscussContent;
import com.neusoft.snap.reponse.team.inner.TeamDiscussDetail;
import com.neusoft.snap.reponse.team.inner.TeamMeetDetail;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ImageVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeamDiscussDetailActivity extends TeamBaseActivity
		implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Status codes compared with a meeting's meetingSwitchNow value: "0" counts as cancelled and
	 * "2" as ended.
	 */
	private static final String DEFAULT_STATUS = "0";
	private static final String CANCELED_STATUS = "0";
	private static final String ENDED_STATUS = "2";

	private SnapTitleBar titleBar;
	private CircleImageView headImage;
	private TextView nameText;
	private TextView positionText;
	private TextView dateText;
	private TextView companyText;
	private TextView contentText;
	private SnapWrapLayout picLayout;

	XListView listView;
	private LinearLayout praiseLayout;
	ImageView praiseIcon;
	TextView praiseCountText;
	TextView commentCountText;
	EditText commentEdit;
	private Button publishButton;

	// views for meeting
	private TextView creatorText;
	private TextView themeText;
	private ImageView meetStateIcon;

	private String discussId;
	private String meetingId;

	TeamDiscussAdapter commentAdapter;

	/**
	 * True for a discussion and false for a meeting. It picks "discussion" or "meeting" for the
	 * delete and comment type parameters and hides the picture area for meetings.
	 */
	boolean isDiscussType;

	/**
	 * One-based page of comments. Refresh resets it to 1, and load-more increments it before the
	 * request is sent.
	 */
	private int pageIndex;

	/**
	 * When true, the next filled response appends its comments instead of replacing them. It is
	 * cleared once that append happens.
	 */
	private boolean isLoadingMore;

	/**
	 * Flipped in onClick before the like request is sent, and overwritten by every detail
	 * response.
	 */
	private boolean likeStatus;

	private ImageLoader imageLoader = ImageLoader
			.getInstance();

	/**
	 * Handed to the adapter after each non-empty response. A first page replaces this reference
	 * with the server list, and later pages add to it.
	 */
	List<TeamDiscussComment> commentList = new ArrayList<TeamDiscussComment>();

	boolean canLoadMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before bindListeners and initData, because both of them use the views
		// it looks up.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_team_dynam_detail);

		initViews();

		bindListeners();

		initData();
	}

	/**
	 * The adapter is attached before the first request, so the fill methods always have an adapter
	 * to hand comments to.
	 */
	private void initData() {
		commentAdapter = new TeamDiscussAdapter(this);
		listView.setAdapter(commentAdapter);

		Intent intent = getIntent();
		discussId = intent.getStringExtra("TEAM_DISCUSS_ID");
		// groupId is not declared here; it is the field inherited from the base class, and it is
		// sent as teamId on delete and to the meeting editor.
		groupId = intent.getStringExtra("TEAM_TEAM_ID");
		// A missing TEAM_TYPE extra defaults to true, so the screen is treated as a discussion.
		isDiscussType = intent.getBooleanExtra("TEAM_TYPE", true);
		if (!isDiscussType)
			picLayout.setVisibility(View.GONE);

		pageIndex = 1;
		//开始请求数据
		requestDetailPage(pageIndex);
	}

	/**
	 * 触发详情页刷新事件
	 */
	@UIEventHandler(UIEventType.UpdateDiscussDetailMsg)
	public void eventOnUpdateDiscussDetail(UIEvent uiEvent) {
		//开始请求数据
		isLoadingMore = false;
		// Resetting to page 1 with isLoadingMore false makes the response replace the whole
		// comment list.
		pageIndex = 1;
		requestDetailPage(pageIndex);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		// Each title-bar listener is built with this activity, so it can call back into
		// openMeetingEditor, showDeleteDialog and similar methods.
		titleBar.setLeftLayoutClickListener(new DiscussDetailCloseClickListener(this));
		titleBar.setRightLayoutClickListener(new DiscussDetailActionClickListener(this));
		praiseLayout.setOnClickListener(this);
		listView.setXListViewListener(this);
		publishButton.setOnClickListener(this);
	}

	/**
	 * 收到用户踢出事件
	 */
	@UIEventHandler(UIEventType.GroupExitMsg)
	public void eventOnGroupExit(UIEvent uiEvent) {
		String groupExitReasonMsg = (String) uiEvent.getData("group_exit_reason_msg");
		TeamDiscussDetailActivity.this.showBlockingDialog(groupExitReasonMsg);
	}

	/**
	 * Opens the meeting editor in non-create mode for this meeting. meetingId is only set once
	 * fillMeetContent has run, so it is null before the first meeting response arrives.
	 */
	final void openMeetingEditor() {
		Intent intent = new Intent(this, TeamMeetEditActivity.class);
		intent.putExtra("meeting_create_flag", false);
		intent.putExtra("TEAM_TEAM_ID", groupId);
		intent.putExtra("MEETING_ID", meetingId);
		startActivity(intent);
	}

	final void showDeleteDialog() {
		ConfirmDialog dialog = new ConfirmDialog(
				TeamDiscussDetailActivity.this);
		dialog.setMessage("是否删除");
		// Both listeners receive the dialog itself, so they can dismiss it after acting.
		dialog.setOnConfirmListener(new PraiseDialogConfirmClickListener(this,dialog));
		dialog.setCancelListener(new DialogDismissClickListener(this,dialog));
		dialog.show();
	}

	private void initViews() {
		titleBar = (SnapTitleBar) findViewById(R.id.team_detail_title_bar);

		// The header is inflated separately and added to the list, so the post content scrolls
		// together with its comments. Every header view below is looked up in headerView, not in
		// the activity layout.
		View headerView = LayoutInflater.from(this)
				.inflate(R.layout.team_dynam_detail_listview_header, listView, false);

		//讨论的Layout
		headImage = (CircleImageView) headerView
				.findViewById(R.id.team_dynam_head_img);
		nameText = (TextView) headerView
				.findViewById(R.id.team_dynam_one);
		positionText = (TextView) headerView
				.findViewById(R.id.team_dynam_two);
		dateText = (TextView) headerView
				.findViewById(R.id.team_dynam_date);
		companyText = (TextView) headerView
				.findViewById(R.id.team_dynam_three);
		contentText = (TextView) headerView
				.findViewById(R.id.team_dynam_content);
		picLayout = (SnapWrapLayout) headerView
				.findViewById(R.id.team_dynam_pic_layout);
		praiseLayout = (LinearLayout) headerView
				.findViewById(R.id.team_detail_header_praise_num_layout);
		praiseIcon = (ImageView) headerView
				.findViewById(R.id.team_detail_header_praise_iv);
		praiseCountText = (TextView) headerView
				.findViewById(R.id.team_detail_header_praise_num);
		commentCountText = (TextView) headerView
				.findViewById(R.id.team_detail_header_comment_num);

		//listView
		listView = (XListView) findViewById(R.id.team_detail_listview);
		// The header is added here, which is before initData sets the adapter.
		listView.addHeaderView(headerView);

		commentEdit = (EditText) findViewById(R.id.team_detail_praise_comment);
		publishButton = (Button) findViewById(R.id.team_detail_publish);

		//会议的Layout
		creatorText = (TextView) headerView
				.findViewById(R.id.team_dynam_team_creator);
		themeText = (TextView) headerView
				.findViewById(R.id.team_dynam_team_theme);
		meetStateIcon = (ImageView) headerView
				.findViewById(R.id.team_dynam_meet_state);

		setupListView();
	}

	private void setupListView() {
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// Load-more is enabled but not automatic, so onLoadMore runs only when the user triggers
		// it.
		listView.setAutoLoadEnable(false);
		listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
		listView.autoRefresh();
	}

	private void requestDetailPage(int pageIndex) {
		RequestParams params = new RequestParams();
		// The same discussionId parameter carries the post id for both discussions and meetings.
		params.put("discussionId", discussId);
		params.put("page", String.valueOf(pageIndex));
		ApiClient.postRaw(ApiUrls.getDiscussionDetailUrl(), params,
				new DiscussDetailCallback(this));
	}

	/**
	 * Fills the header from the meeting body, then the like icon and counts, then comments. A null
	 * or empty comment list leaves the current comments as they are. For example, if 20 comments
	 * are shown and a load-more response brings 10, commentList grows to 30 and the adapter
	 * receives all 30.
	 */
	void fillMeetDetail(TeamMeetDetail meetDetail) {
		fillMeetContent(meetDetail.bodyParameter);

		//喜欢状态
		likeStatus = meetDetail.likeStatus;
		int praiseDrawableId;
		if (likeStatus)
			praiseDrawableId = R.drawable.team_praise;
		else
			praiseDrawableId = R.drawable.team_unpraise;
		praiseIcon.setBackgroundResource(praiseDrawableId);

		praiseCountText.setText(String.valueOf(meetDetail.likeCount));
		commentCountText.setText(String.valueOf(meetDetail.commentCount));

		// When isLoadingMore is false, the server list becomes commentList itself, so the next
		// load-more appends to that list.
		if (meetDetail.comments != null && !meetDetail.comments.isEmpty()) {
			if (isLoadingMore) {
				isLoadingMore = false;
				commentList.addAll(meetDetail.comments);
			} else {
				commentList = meetDetail.comments;
			}
			commentAdapter.setComments(commentList);
		}
	}

	/**
	 * Discussion counterpart of fillMeetDetail: the header, like state, counts and comments follow
	 * the same replace-or-append rule.
	 */
	void fillDiscussDetail(TeamDiscussDetail detail) {
		fillDiscussHeader(detail);

		//喜欢状态
		likeStatus = detail.likeStatus;
		int praiseDrawableId;
		if (likeStatus)
			praiseDrawableId = R.drawable.team_praise;
		else
			praiseDrawableId = R.drawable.team_unpraise;
		praiseIcon.setBackgroundResource(praiseDrawableId);

		praiseCountText.setText(String.valueOf(detail.likeCount));
		commentCountText.setText(String.valueOf(detail.commentCount));

		if (detail.comments != null && !detail.comments.isEmpty()) {
			if (isLoadingMore) {
				isLoadingMore = false;
				commentList.addAll(detail.comments);
			} else {
				commentList = detail.comments;
			}
			commentAdapter.setComments(commentList);
		}
	}

	/**
	 * A null body leaves the header unchanged. The edit or delete action is labelled only when the
	 * meeting's userId matches the signed-in user, and it is hidden again for cancelled or ended
	 * meetings.
	 */
	private void fillMeetContent(TeamMeetContent meetContent) {
		if (meetContent == null)
			return;

		String status = meetContent.userId;
		if (TextUtils.equals(status, UserProfileManager.getInstance().getUserId())) {
			if (isDiscussType)
				titleBar.setRightLayoutText("删除动态");
			else
				titleBar.setRightLayoutText("编辑会议");
			String meetingSwitchNow = meetContent.meetingSwitchNow;
			if (TextUtils.equals(meetingSwitchNow, CANCELED_STATUS)
					|| TextUtils.equals(meetingSwitchNow, ENDED_STATUS))
				titleBar.hideRightLayout();
		}

		meetingId = meetContent.meetingId;
		// Chooses the header image and state badge from meetingSwitchNow. For example, "2" shows
		// the ended badge. Any value other than "0" or "2" shows the title-bar action and hides
		// the badge.
		if (meetContent.meetingSwitchNow.equals(CANCELED_STATUS)) {
			//开关状态
			imageLoader.displayImage("drawable://2130838851",
					headImage);
			meetStateIcon.setVisibility(View.VISIBLE);
			meetStateIcon
					.setBackgroundResource(R.drawable.team_meet_detail_cancel);
		} else if (meetContent.meetingSwitchNow.equals(ENDED_STATUS)) {
			//开关状态
			imageLoader.displayImage("drawable://2130838853",
					headImage);
			meetStateIcon.setVisibility(View.VISIBLE);
			meetStateIcon
					.setBackgroundResource(R.drawable.team_meet_detail_end);
		} else {
			//开关状态
			imageLoader.displayImage("drawable://2130838850",
					headImage);
			titleBar.showRightLayout();
			meetStateIcon.setVisibility(View.GONE);
		}

		nameText.setText(meetContent.meetingName);
		positionText.setText(meetContent.userName);
		dateText.setText(DateUtils.formatDate(meetContent.modifyTime,
								"MM-dd HH:mm"));

		// Joins the formatted meeting time and the place with a space, using the "MM月dd日 HH:mm"
		// pattern for the time.
		String timeAndPlace = DateUtils.formatDate(meetContent.time,
				"MM月dd日 HH:mm")
				+ " "
				+ meetContent.place;
		companyText.setText(timeAndPlace);
		contentText.setText(meetContent.contentDisplay);
		String sender = "发布人：" + meetContent.userName;
		creatorText.setText(sender);
		themeText.setText(meetContent.theme);
	}

	/**
	 * The avatar comes from the author's id. The right title text is set only when the author is
	 * the signed-in user. The text and images come from bodyParameter, which is a JSON string
	 * parsed into TeamDiscussContentResponse.
	 */
	private void fillDiscussHeader(TeamDiscussDetail discussDetail) {
		String userId = discussDetail.sourceUserId;
		if (TextUtils.equals(userId, UserProfileManager.getInstance()
				.getUserId()))
			if (isDiscussType)
				titleBar.setRightLayoutText("删除动态");
			else
				titleBar.setRightLayoutText("更多");

		String url = ApiUrls.getOriginalUserAvatarUrl(userId);
		imageLoader.displayImage(url, headImage);
		nameText.setText(discussDetail.sourceUserName);
		positionText.setText(discussDetail.sourceUserPosition);
		dateText.setText(DateUtils.formatDate(discussDetail.createTime,
						"MM-dd HH:mm"));

		String companyAndDept = discussDetail.sourceUserCompany + " "
				+ discussDetail.sourceUserDept;
		companyText.setText(companyAndDept);

		if (TextUtils.isEmpty(discussDetail.bodyParameter))
			return;

        TeamDiscussContentResponse contentResponse;

        // A parse exception is treated the same as a null result: the header stops after the
        // company line, and the text and images are left untouched.
        try {
            contentResponse = JsonUtils.fromJson(discussDetail.bodyParameter,
                    TeamDiscussContentResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            contentResponse = null;
        }

        if (contentResponse == null)
			return;

		TeamDiscussContent discussContent = contentResponse.content;
		if(discussContent==null)
			return;
		contentText.setText(discussContent.text);

		// imgList is a comma-separated list of image names. For example, ",," splits into zero
		// parts, so the picture area is hidden just as for an empty string.
		String images = discussContent.imgList;
		if (TextUtils.isEmpty(images)
				|| images.split(",").length<=0) {
			picLayout.setVisibility(View.GONE);
			return;
		}
		String[] imgArr = images.split(",");
		picLayout.setVisibility(View.VISIBLE);

		// Thumbnails are built only when the layout has no children, so a refresh or load-more
		// does not add a second set.
		if (picLayout.getChildCount() == 0) {
			View imageView;
			for (int i = 0, size = imgArr.length; i < size; i++) {
				imageView = new ImageView(this);
				((ImageView) imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
				picLayout.addView(imageView);
				imageLoader.displayImage(ApiUrls.getImageObtainUrl(imgArr[i]),
						(ImageView) imageView);
				// Each thumbnail's tag holds its index and the whole name array, and onClick uses
				// that to open the pager at the tapped image.
				ImageVO imageVO = new ImageVO();
				imageVO.setPosition(i);
				imageVO.setImgUrlArr(imgArr);
				imageView.setTag(imageVO);
				imageView.setOnClickListener(this);
			}
		}
	}

	/**
	 * true posts to the support URL and false to the cancel URL. The flag is also passed to
	 * PraiseCallback.
	 */
	private void requestLike(boolean praiseable) {
		RequestParams params = new RequestParams();
		params.put("resourceId", discussId);
		ApiClient.postRaw(praiseable ? ApiUrls
				.getDiscussionSupportUrl() : ApiUrls
				.getDiscussionCancelSupportUrl(), params, new PraiseCallback(
				this,praiseable));
	}

	/**
	 * Checks the network before posting. With no network, only a toast is shown.
	 */
	final void requestDelete() {
		if (NetworkUtils.isNetworkAvailable()) {
			RequestParams params = new RequestParams();
			params.put("teamId", groupId);
			params.put("discussionId", discussId);
			params.put("type", isDiscussType?"discussion":"meeting");
			ApiClient.postRaw(ApiUrls.getDiscussionDeleteUrl(), params,
					new DeleteDiscussCallback(this));
		} else {
			ToastUtil.showToast(this,
					getString(R.string.network_is_error));
		}
	}

	private void sendComment() {
		RequestParams params = new RequestParams();
		params.put("commentedId", discussId);
		// The editor's current text is sent as the comment content.
		params.put("content", commentEdit.getText());
		params.put("commentedType", isDiscussType?"discussion":"meeting");
		ApiClient.postRaw(ApiUrls.getDiscussionCommentUrl(), params,
				new CommentCallback(this));
	}

	@Override
	public void onClick(View v) {
		// A view with an ImageVO tag is a thumbnail; any other view is handled by its id.
		ImageVO imageVO = (ImageVO) v.getTag();
		if (imageVO == null) {
			switch (v.getId()) {
			case R.id.team_detail_header_praise_num_layout:
				if (NetworkUtils.isNetworkAvailable()) {
					//取反
					likeStatus = !likeStatus;
					requestLike(likeStatus);
				} else {
					ToastUtil
							.showToast(
									this,
									getString(
											R.string.please_check_network));
				}
				break;
			case R.id.team_detail_publish:
				// The keyboard is hidden before any check, so it closes even when an empty-comment
				// or network toast follows.
				SystemUtil.hideKeyboard(this,
						commentEdit);

				if (NetworkUtils.isNetworkAvailable()) {
					if (TextUtils.isEmpty(commentEdit.getText()))
						ToastUtil.showToast(this,
								"请输入评论内容");
					else
						sendComment();
				} else {
					ToastUtil
							.showToast(
									this,
									getString(
											R.string.please_check_network));
				}
				break;
			}
		} else {
			// 点击图片
			Intent it = new Intent(TeamDiscussDetailActivity.this,
					ImagePagerActivity.class);
			it.putExtra("image_urls",
					toImageUrls(imageVO.getImgUrlArr()));
			it.putExtra("position",
					imageVO.getPosition());
			startActivity(it);
		}
	}

	/**
	 * Turns each image name into a full image URL in the same order. It returns null for a null or
	 * empty array.
	 */
	private String[] toImageUrls(String[] urlArr) {
		String[] imageUrls = null;
		if (urlArr != null && urlArr.length > 0) {
			imageUrls = new String[urlArr.length];
			for (int i = 0, len = urlArr.length; i < len; i++) {
				imageUrls[i] = ApiUrls.getImageObtainUrl(urlArr[i]);
			}
		}
		return imageUrls;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1 and replaces the comment list.
		isLoadingMore = false;
		pageIndex = 1;
		//开始请求数据
		requestDetailPage(pageIndex);
	}

	@Override
	public void onLoadMore() {
		isLoadingMore = true;
		// Pre-increment, so a screen showing page 1 requests page 2. The flag makes the response
		// append.
		requestDetailPage(++pageIndex);
	}
}
