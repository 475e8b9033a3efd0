/*
 * Runs the home page screen of one department: its logo, name, announcement, follow toggle,
 * statistics and a pull-to-zoom feed list. onCreate must call initViews first, because it reads
 * deptId and deptName from the launching intent and creates the loading dialog and the loadedFeeds
 * list that later calls use. It then sends two requests: the first feed page and the department
 * info. Their responses go to callback objects that are handed this activity. showDeptInfo renders
 * the deptInfo field, so it must be set before that call. Results from screens started from here
 * are applied to the feed adapter by row position.
 */
package com.neusoft.snap.activities.department;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.DepartmentMemActivity;
import com.neusoft.snap.activities.feed.ReleaseTrendsAxtivity;
import com.neusoft.snap.activities.group.GroupQuestions;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PullToZoomListView;
import com.neusoft.snap.vo.DepartmentVO;
import com.neusoft.snap.vo.FeedListVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Handles the clicks for every control it registers in initViews, matching on view id.
 */
public class HomePageActivity extends NmafFragmentActivity implements View.OnClickListener {

    private Button backButton, addTalkButton;
    private TextView titleText, nameText, announceButton, announceTitle, announceContent;
    private CircleImageView avatarImage;
    private LinearLayout wdLayout, dtLayout, cyLayout, backLayout, wdLayout1, cyLayout1;
    RelativeLayout loadingLayout;
    TextView headLoadingText;
    private LayoutInflater inflater;
    private Intent intent;
    private String deptId, deptName;
    private RequestParams params;
    DepartmentVO deptInfo;
    FeedListReponse feedResponse;
    FeedListAdapter feedAdapter;
    /**
     * loadedFeeds holds the feeds shown so far. Its last entry's feed id is the paging cursor for
     * load-more requests, and onActivityResult removes entries by position.
     */
    ArrayList<FeedListVO> feeds, loadedFeeds;
    private Animation favorAnim;

    CustomDialog loadingDialog;

    boolean hasMore = true, loadingFeeds = false;

    PullToZoomListView listView;

    LinearLayout stickBox, tipLayout;
    private RelativeLayout announceLayout;

    View footerView;
    ProgressBar footerProgress;
    TextView footerMore;

    TextView tipText;
    Animation tipAnim;

    ImageView followImage;

    private TextView dtCountTxt, wdCountTxt, cyCountTxt, dtCountTxt1, wdCountTxt1, cyCountTxt1, dtTxt,
            dtTxt1;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * Relative endpoints. deptHomeUrl goes through ApiClient.postMain, while the follow and
     * unfollow paths are appended to the mobile API base URL in toggleFollow.
     */
    private String deptHomeUrl = "dept/home";
    String followUrl = "relation/follow";
    String unfollowUrl = "relation/unfollow";
    /**
     * Set from the server's admin state in showDeptInfo and passed to AnnounceActivity as
     * "adminState".
     */
    private boolean isAdmin = false;
    // "1" 表示已关注
    String followState = "0";

    private boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadingDialog.show(), since the dialog is only created there.
        setContentView(R.layout.dept_home_page);
        initViews();
        loadingDialog.show();
        loadFeeds("1");
        loadDeptInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            int position = bundle.getInt("position", -1);
            int favorPos = bundle.getInt("favorPos", -1);
            int favoritePos = bundle.getInt("favoritePos", -1);
            int favorNotPos = bundle.getInt("favorNotPos", -1);
            int favoriteNotPos = bundle.getInt("favoriteNotPos", -1);
            int commentPos = bundle.getInt("commentPos", -1);
            int commentNotPos = bundle.getInt("commentNotPos", -1);
            if (position != -1) {
                loadedFeeds.remove(position);
                loadDeptInfo();
            } else if (favorPos != -1) {
                feedAdapter.addSupport(favorPos);
            } else if (favorNotPos != -1) {
                feedAdapter.removeSupport(favorNotPos);
            }
            if (favoritePos != -1) {
                feedAdapter.addFavorite(favoritePos);
            } else if (favoriteNotPos != -1) {
                feedAdapter.removeFavorite(favoriteNotPos);
            }
            if (commentPos != -1) {
                feedAdapter.addComment(commentPos);
            } else if (commentNotPos != -1) {
                feedAdapter.removeComment(commentNotPos);
            }
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the list header in two layers: the department header goes into the zoomable header
     * layout, and group_suspend is added as an ordinary list header. Header views are then looked
     * up through the activity's findViewById.
     */
    public void initViews() {
        intent = getIntent();
        deptId = intent.getStringExtra("deptId");
        deptName = intent.getStringExtra("deptName");
        loadingDialog = new CustomDialog(this, R.style.CustomDialog);
        loadedFeeds = new ArrayList<FeedListVO>();
        favorAnim = AnimationUtils.loadAnimation(HomePageActivity.this, R.anim.anim_favor);

        inflater = LayoutInflater.from(this);
        stickBox = (LinearLayout) this.findViewById(R.id.stick_box);

        listView = (PullToZoomListView) this.findViewById(R.id.listview);

        listView.getHeaderLayout().addView(inflater.inflate(R.layout.dept_home_page_header, null));

        listView.addHeaderView(inflater.inflate(R.layout.group_suspend, null));

        backButton = (Button) this.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        titleText = (TextView) this.findViewById(R.id.head_text);
        titleText.setText(R.string.dept_head_text);
        addTalkButton = (Button) this.findViewById(R.id.btn_add_talk);
        addTalkButton.setOnClickListener(this);

        backLayout = (LinearLayout) this.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        avatarImage = (CircleImageView) this.findViewById(R.id.personal_img);
        avatarImage.setOnClickListener(this);

        nameText = (TextView) this.findViewById(R.id.personal_text_name);
        announceTitle = (TextView) this.findViewById(R.id.title);

        announceContent = (TextView) this.findViewById(R.id.content);

        announceButton = (TextView) this.findViewById(R.id.gdBtn);
        announceButton.setOnClickListener(this);

        followImage = (ImageView) this.findViewById(R.id.group_zhan_img);
        followImage.setOnClickListener(this);

        dtLayout = (LinearLayout) this.findViewById(R.id.dt_layout);
        dtLayout.setOnClickListener(this);

        wdLayout = (LinearLayout) this.findViewById(R.id.wd_layout);
        wdLayout.setOnClickListener(this);

        cyLayout = (LinearLayout) this.findViewById(R.id.cy_layout);
        cyLayout.setOnClickListener(this);

        cyLayout1 = (LinearLayout) this.findViewById(R.id.cy_layout1);
        cyLayout1.setOnClickListener(this);

        wdLayout1 = (LinearLayout) this.findViewById(R.id.wd_layout1);
        wdLayout1.setOnClickListener(this);

        // Each statistic has a twin view with the suffix 1, and showDeptInfo writes the same
        // values to both copies.
        dtCountTxt = (TextView) this.findViewById(R.id.dt_count_txt);
        dtCountTxt1 = (TextView) this.findViewById(R.id.dt_count_txt1);
        dtTxt = (TextView) this.findViewById(R.id.dt_txt);
        dtTxt1 = (TextView) this.findViewById(R.id.dt_txt1);

        wdCountTxt = (TextView) this.findViewById(R.id.wd_count_txt);
        wdCountTxt1 = (TextView) this.findViewById(R.id.wd_count_txt1);
        cyCountTxt = (TextView) this.findViewById(R.id.cy_count_txt);
        cyCountTxt1 = (TextView) this.findViewById(R.id.cy_count_txt1);

        loadingLayout = (RelativeLayout) this.findViewById(R.id.loading_layout);
        headLoadingText = (TextView) this.findViewById(R.id.head_loading_text);

        announceLayout = (RelativeLayout) this.findViewById(R.id.personal_text_xq);
        announceLayout.setOnClickListener(this);

        // The footer carries the load-more progress bar and text, and it is added after the header
        // views.
        footerView = getLayoutInflater().inflate(R.layout.listview_footer2, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
        footerMore = (TextView) footerView.findViewById(R.id.listview_foot_more);
        listView.addFooterView(footerView);

        tipLayout = (LinearLayout) this.findViewById(R.id.tip_layout);
        tipText = (TextView) this.findViewById(R.id.tip_text);
        tipAnim = AnimationUtils.loadAnimation(this, R.anim.anim_tip_dispare);

        // The refresh, header and scroll listeners each get this activity, so they can call back
        // into loadFeeds and the other public methods.
        listView.setRefresh(new HomePageRefreshListener(this));
        listView.setTr(new HomePageHeaderListener(this));
        listView.setOnScrollListener(new HomePageScrollListener(this));

    }

    /**
     * Expects deptInfo to have been assigned already. The announcement branch tests for the
     * literal text "null", not a Java null.
     */
    public void showDeptInfo() {
        loadLogo(deptInfo.getDeptSmallLogo());
        nameText.setText(deptInfo.getName());
        if ("null".equals(deptInfo.getAnnouncement())) {
            announceTitle.setText(R.string.announce_default);
            // CENTER_HORIZONTAL (1) plus CENTER_VERTICAL (16) gives 17, the same bits as
            // Gravity.CENTER. This centers the default title once the content and the more button
            // are hidden.
            announceLayout.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
            announceContent.setVisibility(View.INVISIBLE);
            announceButton.setVisibility(View.INVISIBLE);
        } else {
            announceTitle.setText(deptInfo.getAnnouncementTitle());
            announceContent.setText(deptInfo.getAnnouncement());
        }

        // followState only moves to "1" here. It is never set back to "0" in this method.
        if (deptInfo.getFollowState() == true) {
            followState = "1";
            followImage.setImageResource(R.drawable.new_follow);
        }
        // Non-members lose both the post button and the follow toggle.
        if (deptInfo.getMemberState() == false) {
            addTalkButton.setVisibility(View.INVISIBLE);
            followImage.setVisibility(View.INVISIBLE);
        }
        dtCountTxt.setText(deptInfo.getFeedAmount());
        wdCountTxt.setText(deptInfo.getQuestionAmount());
        cyCountTxt.setText(deptInfo.getMemberAmount());
        dtCountTxt1.setText(deptInfo.getFeedAmount());
        wdCountTxt1.setText(deptInfo.getQuestionAmount());
        cyCountTxt1.setText(deptInfo.getMemberAmount());

        int currentColor = getResources().getColor(R.color.click);
        dtTxt.setTextColor(currentColor);
        dtTxt1.setTextColor(currentColor);

        isAdmin = deptInfo.getAdminState();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            this.finish();
        } else if (id == R.id.back_layout) {
            this.finish();
        } else if (id == R.id.group_zhan_img) {
            // The current followState picks the follow or unfollow endpoint. The tap animation
            // plays in either case.
            if ("0".equals(followState)) {
                toggleFollow(followUrl);
            }
            if ("1".equals(followState)) {
                toggleFollow(unfollowUrl);
            }
            followImage.startAnimation(favorAnim);
        } else if (id == R.id.gdBtn) {
            intent = new Intent();
            intent.putExtra("deptId", deptId);
            intent.putExtra("adminState", isAdmin);
            intent.setClass(HomePageActivity.this, AnnounceActivity.class);
            startActivity(intent);
        } else if (id == R.id.personal_text_xq) {
            intent = new Intent();
            intent.putExtra("deptId", deptId);
            intent.putExtra("adminState", isAdmin);
            intent.setClass(HomePageActivity.this, AnnounceActivity.class);
            startActivity(intent);
        } else if (id == R.id.wd_layout) {
            intent = new Intent();
            intent.putExtra("groupId", deptId);
            intent.setClass(HomePageActivity.this, GroupQuestions.class);
            startActivity(intent);
        } else if (id == R.id.wd_layout1) {
            intent = new Intent();
            intent.putExtra("groupId", deptId);
            intent.setClass(HomePageActivity.this, GroupQuestions.class);
            startActivity(intent);
        } else if (id == R.id.cy_layout) {
            intent = new Intent();
            intent.putExtra("deptId", deptId);
            intent.setClass(HomePageActivity.this, DepartmentMemActivity.class);
            startActivity(intent);
        } else if (id == R.id.cy_layout1) {
            intent = new Intent();
            intent.putExtra("deptId", deptId);
            intent.setClass(HomePageActivity.this, DepartmentMemActivity.class);
            startActivity(intent);
        } else if (id == R.id.personal_img) {
            intent = new Intent();
            intent.putExtra("deptId", deptId);
            intent.setClass(HomePageActivity.this, DetailActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_add_talk) {
            intent = new Intent();
            intent.putExtra("groupId", deptId);
            intent.putExtra("groupName", deptName);
            intent.setClass(HomePageActivity.this, ReleaseTrendsAxtivity.class);
            startActivityForResult(intent, 0);
        }

    }

    /**
     * reqWay "1" and "3" send an empty feedId to ask for the newest page, and "2" sends the id of
     * the last loaded feed as a cursor. For example, with 20 feeds loaded, "2" sends
     * loadedFeeds.get(19).getFeedId(). For "2", loadedFeeds must be non-empty. The reqWay value is
     * also passed on to FeedListCallback.
     */
    public void loadFeeds(String reqWay) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.noti_nonet_text, 1000).show();
        }
        loadingFeeds = true;
        // params is a shared field that loadDeptInfo also replaces, so each request builds a fresh
        // object before posting.
        params = new RequestParams();
        params.put("deptId", deptId);
        if ("1".equals(reqWay) || "3".equals(reqWay)) {
            params.put("feedId", "");
        }
        if ("2".equals(reqWay)) {
            params.put("feedId", loadedFeeds.get(loadedFeeds.size() - 1).getFeedId());
        }
        ApiClient.postMain("feed/dept", params, new FeedListCallback(this, reqWay));
    }

    public void loadDeptInfo() {
        params = new RequestParams();
        params.put("deptId", deptId);
        ApiClient.postMain(deptHomeUrl, params, new DepartmentCallback(this));
    }

    /**
     * The full URL is the mobile API base plus the given path. "type"="dept" is added only when
     * following, and FollowCallback receives the url so it can tell which action finished.
     */
    public void toggleFollow(String url) {
        JsonRequestBuilder json = new JsonRequestBuilder();
        json.setBody(ApiUrls.getMobileApiUrl()).append(url);
        json.putParam("targetId", deptId);
        if (url.equals(followUrl)) {
            json.putParam("type", "dept");
        }
        json.post(new FollowCallback(this, url));
    }

    /**
     * A Handler built with no arguments binds to the calling thread's Looper. With a delay of 0,
     * the runnable still waits until the current message has finished.
     */
    public void scheduleRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new HideAnimationRunnable(this), 0);
    }

    /**
     * Uses a transparent image while loading, for an empty URI and on failure. Images are cached
     * in memory and on disk and decoded with power-of-two downsampling into RGB_565 to cut bitmap
     * memory. The loader and options are rebuilt on every call.
     */
    public void loadLogo(final String urlLogo) {

        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.tranparent).showImageOnFail(R.drawable.tranparent).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();

        imageLoader.displayImage(urlLogo, avatarImage, displayOptions, new
                EmptyImageLoadListener(HomePageActivity.this));

    }

}
