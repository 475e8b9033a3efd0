/*
 * Shows a group's home page: a zoomable header with the group logo, name, publicity, announcement
 * and feed, question and member counts, above a list of the group's feeds. onCreate builds the
 * views and shows the loading dialog. It then sends two requests: /group/home through
 * HomeInfoCallback, and the first feed page through FeedLoadCallback. fillGroupInfo reads
 * groupHomeVO, so that field must be set before it runs. Loading more feeds uses the id of the
 * last feed in feedList, the same list that onActivityResult edits when another screen returns.
 */
package com.neusoft.snap.activities.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.neusoft.snap.activities.account.GroupDetailedInfo;
import com.neusoft.snap.activities.contact.GroupMemberActivity;
import com.neusoft.snap.activities.feed.ReleaseTrendsAxtivity;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.reponse.GroupHomeResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PullToZoomListView;
import com.neusoft.snap.vo.FeedListVO;
import com.neusoft.snap.vo.GroupHomeVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Taps on the logo, the question and member tabs, the back controls, the post button and the
 * follow icon are all routed through the single onClick below.
 */
public class GroupHomePageActivity extends NmafFragmentActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private Button backButton;
    private TextView headText;
    private Button addTalkButton;
    private Button headRightButton;
    private RelativeLayout headerLayout;
    private CircleImageView personalImg;
    private TextView personalNameText;
    private TextView personalInfoText;
    private TextView personalXqText;
    /**
     * Follow icon: each tap calls followGroup with the endpoint chosen by followState, and
     * fillGroupInfo hides it for non-members.
     */
    ImageView groupZhanImg;
    LinearLayout stickBox;
    private LinearLayout dtLayout;
    private LinearLayout wdLayout;
    private LinearLayout cyLayout;
    
    private LinearLayout cyLayout1;
    private LinearLayout wdLayout1;
    private TextView dtCountText;
    private TextView dtText;
    private TextView dtText1;
    private TextView dtCountText1;
    private TextView wdCountText;
    private TextView wdCountText1;
    private TextView cyCountText;
    TextView tipText;
    Animation tipDisappearAnim;
    private TextView cyCountText1;
    PullToZoomListView listView;

    private LayoutInflater inflater;
    private Intent intent;
    private RequestParams requestParams;
    FeedListReponse feedResponse;
    GroupHomeResponse groupHomeResponse;
    FeedListAdapter feedAdapter;
    ArrayList<FeedListVO> feedListCopy;
    private String groupId = null;
    private String groupType = null;
    private String groupName;
    GroupHomeVO groupHomeVO;
    TextView footerMoreText;
    ProgressBar footerProgress;
    View footerView;
    RelativeLayout loadingLayout;
    TextView headLoadingText;
    CustomDialog loadingDialog;
    /**
     * Each page's own feeds; initViews starts it as a new empty list.
     */
    ArrayList<FeedListVO> feedList;
    /**
     * loadFeeds raises loading before each request it sends.
     */
    boolean hasMore = true;
    boolean loading = false;

    /**
     * Relative endpoint paths that followGroup appends to the mobile API base URL; onClick picks
     * one from followState.
     */
    String followUrl = "relation/follow";
    String unfollowUrl = "relation/unfollow";
    /**
     * "0" means not following and "1" following; fillGroupInfo only moves it to "1", and onClick
     * reads it to choose between the two endpoints.
     */
    String followState = "0";

    /**
     * Played on the follow icon on every tap, whichever endpoint was called.
     */
    private Animation favorAnim;
    LinearLayout tipLayout;// 顶部提示框

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    private boolean isFirstLoad = true;// 是否首次加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_home_page);
        initViews();
        // The dialog is shown before both requests; loadFeeds dismisses it itself only on its
        // no-network path.
        loadingDialog.show();
        // Header info and the first feed page (load type "1", empty feedId) are requested back to
        // back; neither call waits for the other here.
        loadGroupHome();
        loadFeeds("1");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without data are ignored, whatever the result code.
        if (data != null) {
            // Result code -9 carries position extras, each defaulting to -1 for absent. position,
            // favorPos and favorNotPos form one chain, so only the first present one acts, while
            // the favorite pair and the comment pair are checked on their own; e.g. favorPos=3
            // with commentPos=3 adds both a support and a comment to item 3.
            if (resultCode == -9) {
                Bundle exBundle = data.getExtras();
                int position = exBundle.getInt("position", -1);
                int favorPos = exBundle.getInt("favorPos", -1);
                int favoritePos = exBundle.getInt("favoritePos", -1);
                int favorNotPos = exBundle.getInt("favorNotPos", -1);
                int favoriteNotPos = exBundle.getInt("favoriteNotPos", -1);
                int commentPos = exBundle.getInt("commentPos", -1);
                int commentNotPos = exBundle.getInt("commentNotPos", -1);
                if (position != -1) {
                    // A deleted feed is dropped from feedList, and the group home is fetched again
                    // so the header can be filled from fresh server data.
                    feedList.remove(position);
                    loadGroupHome();
                    feedAdapter.notifyDataSetChanged();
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
            } else if (resultCode == -10) {
                FeedListVO feedListVO = (FeedListVO) data.getExtras().getSerializable("feedListVO");
                feedList.add(0, feedListVO);
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    public void initViews() {
        intent = getIntent();
        // groupId goes into every request on this page and into every screen opened from onClick;
        // groupType is passed only to the member list.
        groupId = intent.getStringExtra("groupId");
        groupType = intent.getStringExtra("groupType");
        loadingDialog = new CustomDialog(this, R.style.CustomDialog);
        feedList = new ArrayList<FeedListVO>();
        favorAnim = AnimationUtils.loadAnimation(this, R.anim.anim_favor);
        inflater = LayoutInflater.from(this);
        stickBox = (LinearLayout) findViewById(R.id.stick_box);

        listView = (PullToZoomListView) findViewById(R.id.listview);
        // The group header goes into the list's zoom header layout, and group_suspend is added
        // after it as an ordinary list header.
        listView.getHeaderLayout().addView(inflater.inflate(R.layout.group_home_page_header, null));
        listView.addHeaderView(inflater.inflate(R.layout.group_suspend, null));

        // 共通部分
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        headText = (TextView) findViewById(R.id.head_text);
        headText.setText("群组首页");

        addTalkButton = (Button) findViewById(R.id.btn_add_talk);
        addTalkButton.setOnClickListener(this);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        personalImg = (CircleImageView) findViewById(R.id.personal_img);
        personalImg.setOnClickListener(this);

        personalNameText = (TextView) findViewById(R.id.personal_text_name);
        personalInfoText = (TextView) findViewById(R.id.personal_text_info);
        personalXqText = (TextView) findViewById(R.id.personal_text_xq);

        groupZhanImg = (ImageView) findViewById(R.id.group_zhan_img);
        groupZhanImg.setOnClickListener(this);

        dtLayout = (LinearLayout) findViewById(R.id.dt_layout);
        dtLayout.setOnClickListener(this);
        wdLayout = (LinearLayout) findViewById(R.id.wd_layout);
        wdLayout.setOnClickListener(this);
        cyLayout = (LinearLayout) findViewById(R.id.cy_layout);
        cyLayout.setOnClickListener(this);

        // The second member and question tabs and the *1 count texts mirror the first set:
        // fillGroupInfo writes the same counts to both, and onClick treats cy_layout1 and
        // wd_layout1 exactly like cy_layout and wd_layout.
        cyLayout1 = (LinearLayout) findViewById(R.id.cy_layout1);
        cyLayout1.setOnClickListener(this);
        wdLayout1 = (LinearLayout) findViewById(R.id.wd_layout1);
        wdLayout1.setOnClickListener(this);

        dtCountText = (TextView) findViewById(R.id.dt_count_txt);
        dtCountText1 = (TextView) findViewById(R.id.dt_count_txt1);
        dtText = (TextView) findViewById(R.id.dt_txt);
        dtText1 = (TextView) findViewById(R.id.dt_txt1);
        wdCountText = (TextView) findViewById(R.id.wd_count_txt);
        wdCountText1 = (TextView) findViewById(R.id.wd_count_txt1);
        cyCountText = (TextView) findViewById(R.id.cy_count_txt);
        cyCountText1 = (TextView) findViewById(R.id.cy_count_txt1);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        headLoadingText = (TextView) findViewById(R.id.head_loading_text);
        // The footer's progress bar and text are kept in fields so that the paging code of this
        // page can change them.
        footerView = getLayoutInflater().inflate(R.layout.listview_footer2, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
        footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
        listView.addFooterView(footerView);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        tipText = (TextView) findViewById(R.id.tip_text);
        tipDisappearAnim = AnimationUtils.loadAnimation(this, R.anim.anim_tip_dispare);
        // Refresh, pull and scroll handling are given to helper listeners that each receive this
        // activity.
        listView.setRefresh(new HomeRefreshListener(this));
        listView.setTr(new HomePullListener(this));
        listView.setOnScrollListener(new HomeScrollListener(this));
    }

    /**
     * 填充群信息
     */
    public void fillGroupInfo() {
        // 获取群组显示的图片，并显示图片 -- start
        String groupSmallLogoUrl = groupHomeVO.getGroupSmallLogo();
        // The logo is fetched asynchronously by the image loader, while the text fields below are
        // filled at once.
        loadLogo(groupSmallLogoUrl);
        // 获取群组显示的图片，并显示图片 -- end
        groupName = groupHomeVO.getName();
        personalNameText.setText(groupName);
        String groupPublicity = groupHomeVO.getPublicity();
        // Publicity is matched against three exact strings; any other value, null included, leaves
        // personalInfoText as it was. The values cannot match more than one check, so at most one
        // label is set.
        if ("public".equals(groupPublicity)) {
            personalInfoText.setText(R.string.public_group);
        }
        if ("private".equals(groupPublicity)) {
            personalInfoText.setText(R.string.private_group);
        }
        if ("private_customer".equals(groupPublicity)) {
            personalInfoText.setText(R.string.private_customer);
        }
        personalXqText.setText(groupHomeVO.getAnnouncement());

        // Only the following case changes anything: a false state leaves followState and the icon
        // as they were, which on the first fill means "0" and the icon as the layout set it.
        if (groupHomeVO.getFollowState()) {
            followState = "1";
            groupZhanImg.setImageResource(R.drawable.new_follow);
        }
        // 如果不是群组成员的话，禁止发表,并隐藏站图标
        if (!groupHomeVO.isMemberState()) {
            // INVISIBLE rather than GONE keeps the space of both controls, so the header layout
            // does not shift for non-members.
            groupZhanImg.setVisibility(View.INVISIBLE);
            addTalkButton.setVisibility(View.INVISIBLE);
        }
        dtCountText.setText(groupHomeVO.getFeedAmount());
        wdCountText.setText(groupHomeVO.getQuestionAmount());
        cyCountText.setText(groupHomeVO.getMemberAmount());

        dtCountText1.setText(groupHomeVO.getFeedAmount());
        wdCountText1.setText(groupHomeVO.getQuestionAmount());
        cyCountText1.setText(groupHomeVO.getMemberAmount());

        // The feed tab label is shown as selected in both tab sets, since this page lists feeds.
        int clickColor = getResources().getColor(R.color.click);
        dtText.setTextColor(clickColor);
        dtText1.setTextColor(clickColor);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.personal_img) {
            intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.setClass(GroupHomePageActivity.this, GroupDetailedInfo.class);
            startActivity(intent);
        } else if (v.getId() == R.id.wd_layout) {
            intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.setClass(GroupHomePageActivity.this, GroupQuestions.class);
            startActivity(intent);
        } else if (v.getId() == R.id.cy_layout) {
            intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType", groupType);
            intent.setClass(GroupHomePageActivity.this, GroupMemberActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.cy_layout1) {
            intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupType", groupType);
            intent.setClass(GroupHomePageActivity.this, GroupMemberActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.wd_layout1) {
            intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.setClass(GroupHomePageActivity.this, GroupQuestions.class);
            startActivity(intent);
        } else if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.back_layout) {
            finish();
        } else if (v.getId() == R.id.btn_add_talk) {
            intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", groupName);
            intent.setClass(GroupHomePageActivity.this, ReleaseTrendsAxtivity.class);
            // Started for a result, so a -10 result with a feedListVO extra can be put at the top
            // of feedList by onActivityResult.
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.headRightLayout) {
            intent = new Intent();
            intent.putExtra("groupId", groupId);
            intent.putExtra("groupName", groupName);
            intent.setClass(GroupHomePageActivity.this, ReleaseTrendsAxtivity.class);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.group_zhan_img) {
            // With followState "0" the follow endpoint is called and with "1" the unfollow one.
            if ("0".equals(followState)) {
                followGroup(followUrl);
            }
            if ("1".equals(followState)) {
                followGroup(unfollowUrl);
            }
            groupZhanImg.startAnimation(favorAnim);
        }
    }

    /**
     * Load types "1" (first load) and "3" (refresh) send an empty feedId, "2" (load more) sends
     * the last feed's id, and any other type sends no feedId at all.
     */
    public void loadFeeds(String loadType) {
        // 首先判断网络是否正常
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without a network every loading indicator is cleared (dialog, pull-to-refresh state,
            // loading layout), and neither the request nor the loading flag is set.
            loadingDialog.dismiss();
            Toast.makeText(this, R.string.noti_nonet_text, 1000).show();
            listView.onRefreshComplete();
            loadingLayout.setVisibility(View.INVISIBLE);
            return;
        }
        loading = true;
        // loadFeeds and loadGroupHome both replace requestParams, so the field only holds the
        // parameters of the most recent request.
        requestParams = new RequestParams();
        requestParams.put("groupId", groupId);
        if ("1".equals(loadType) || "3".equals(loadType)) {
            requestParams.put("feedId", "");
        }
        if ("2".equals(loadType)) {
            // feedList must not be empty for type "2"; e.g. with three feeds loaded, the id of
            // feedList.get(2) is sent.
            requestParams.put("feedId", feedList.get(feedList.size() - 1).getFeedId());
        }
        ApiClient.postMain("/feed/group", requestParams, new FeedLoadCallback(this, loadType));
    }

    public void loadGroupHome() {
        requestParams = new RequestParams();
        requestParams.put("groupId", groupId);
        ApiClient.postMain("/group/home", requestParams, new HomeInfoCallback(this));
    }

    public void followGroup(String url) {
        JsonRequestBuilder requestBuilder = new JsonRequestBuilder();
        // The full URL is the mobile API base followed by the relative path, e.g. the base plus
        // "relation/follow".
        requestBuilder.setBody(ApiUrls.getMobileApiUrl()).append(url);
        // 设置传递给服务器的参数
        requestBuilder.putParam("targetId", groupId);
        // Only the follow request carries type=group; unfollow sends targetId alone.
        if (url.equals(followUrl)) {
            requestBuilder.putParam("type", "group");
        }
        // FollowCallback is handed the URL that was used, along with this activity.
        requestBuilder.post(new FollowCallback(this, url));
    }

    /**
     * 方法描述：通过Handler发送隐藏提示的任务
     * */
    public void delayLoad() {
        // 创建Handler
        final Handler handler = new Handler();
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. Even with zero delay, HideAnimationTask is queued rather
        // than run inline, so it runs after the current message finishes.
        handler.postDelayed(new HideAnimationTask(this), 0);
    }

    /**
     * 方法描述：显示服务器返回的logo
     * 
     * @param url
     *            logo的url
     * */
    public void loadLogo(String url) {
        imageLoader = ImageLoader.getInstance();
        // One transparent drawable covers loading, empty URL and failure, so a missing logo shows
        // nothing. Images are cached in memory and on disk, and decoded with power-of-two
        // subsampling in RGB_565, which uses 2 bytes per pixel instead of 4 and drops alpha.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.tranparent).showImageForEmptyUri(R.drawable.tranparent)
                .showImageOnFail(R.drawable.tranparent).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.displayImage(url, personalImg, displayOptions, new GroupHomePageImageListener(this));
    }
}
