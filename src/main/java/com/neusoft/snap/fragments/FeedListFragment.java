/*
 * Shows a pull-to-refresh feed list whose source a drop-down header panel switches between three
 * endpoints: focus, all and favorite feeds. Every load goes through loadFeeds, which builds paging
 * params and posts them via ApiClient with a FeedRequestCallback carrying the refresh state. The
 * loaded list and adapter live in static fields, so FeedReceiver can patch or remove items when
 * the detail screen broadcasts. FeedReceiver is registered in onStart and unregistered in onStop.
 * A result code of -10 from a started activity reloads the all-feeds view.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.feed.ReleaseTrendsAxtivity;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FeedListVO;

import java.util.ArrayList;

/**
 * Feed list fragment
 * including focus feed list, favorite feed list and all feed list
 */
public class FeedListFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener
{

    TextView footerMoreText;

    ProgressBar footerProgress;
    RelativeLayout progressLayout;

    /**
     * Set true in initData before the first request.
     */
    boolean firstLoad;

    // arrow icon in the middle of top bar
    private ImageView arrowImage;
    // 动态页面广播接收对象
    private FeedReceiver feedReceiver;

    /**
     * Static, so every instance and FeedReceiver share it; initData replaces feeds with a new
     * empty list each time a view is created.
     */
    public static FeedListAdapter feedAdapter;
    public static ArrayList<FeedListVO> feeds;

    View rootView;
    ArrayList<FeedListVO> feedList;
    // RefreshListView
    PullToRefreshListViewGai listView;

    // FeedListResponse
    FeedListReponse feedListResponse;

    // Head left button
    private RelativeLayout leftLayout;
    private Button backButton;

    // Head middle
    private RelativeLayout midLayout;
    private TextView midText;

    // Head right button
    private RelativeLayout rightLayout;
    private Button rightButton;

    // Drop down panel
    private LinearLayout panelLayout;
    private TextView focusFeedText;
    private TextView favoriteFeedText;
    private TextView allFeedText;
    private ImageView overlayImage;
    private Animation panelShowAnim;
    private Animation panelHideAnim;
    private Animation arrowAnim;
    /**
     * Mirrors panel visibility; onClick and onAnimationEnd read it to choose the arrow icon.
     */
    private boolean panelOpen;

    View footerView;

    // various url
    String focusUrl = "feed/friends/former";
    String allUrl = "feed/all/former";
    String favoriteUrl = "feed/favorite";

    // current feed type
    String feedTab = "2";

    /**
     * Refresh states: "0" for the first load and tab switches, refreshCode after a result of -10,
     * and loadMoreCode for paging.
     */
    private final String refreshCode = "1";
    private final String loadMoreCode = "2";
    private final String thirdCode = "3";
    /**
     * Page counter used only for favorite requests; it starts at 1.
     */
    private int pageNumber = 1;
    boolean canLoadMore = true;
    boolean loading = false;

    /**
     * One Intent is reused by both header controls that open the release screen.
     */
    Intent releaseIntent = new Intent();

    public FeedListFragment()
    {
        super();
    }

    /**
     * initData sends the first request before bindViews has found any view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.feed_list, container, false);

        initData();
        bindViews(rootView);
        initAnimations();

        return rootView;
    }

    private void bindViews(View v)
    {
        // Drop down panel
        panelLayout = (LinearLayout) v.findViewById(R.id.panelLayout);
        focusFeedText = (TextView) v.findViewById(R.id.focusFeedTxt);
        focusFeedText.setOnClickListener(this);
        favoriteFeedText = (TextView) v.findViewById(R.id.favoriteFeedTxt);
        arrowImage = (ImageView) v.findViewById(R.id.headMidArrow);
        favoriteFeedText.setOnClickListener(this);
        allFeedText = (TextView) v.findViewById(R.id.allFeedTxt);
        allFeedText.setOnClickListener(this);
        overlayImage = (ImageView) v.findViewById(R.id.transImg);
        overlayImage.setOnClickListener(this);

        listView = (PullToRefreshListViewGai) v.findViewById(R.id.PullListFeed);
        progressLayout = (RelativeLayout) v.findViewById(R.id.progress_bar);
        // The footer is inflated without a parent and added below the rows, holding a progress bar
        // and a more-text view.
        footerView = hostActivity().getLayoutInflater().inflate(
                R.layout.listview_footer2, null);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.listview_foot_progress);

        footerMoreText = (TextView) footerView
                .findViewById(R.id.listview_foot_more);

        listView.addFooterView(footerView);
        listView.setOverScrollMode(PullToRefreshListViewGai.OVER_SCROLL_NEVER);
        listView.setOnScrollListener(new FeedScrollListener(this));
        listView.setOnRefreshListener(new FeedRefreshListener(this));

        // Head
        leftLayout = (RelativeLayout) v.findViewById(R.id.feedheadLeftLout);
        leftLayout.setOnClickListener(this);
        backButton = (Button) v.findViewById(R.id.feed_back_btn);
        backButton.setOnClickListener(this);

        rightLayout = (RelativeLayout) v.findViewById(R.id.headRightLout);
        rightLayout.setOnClickListener(this);

        rightButton = (Button) v.findViewById(R.id.headRightBtn);
        rightButton.setOnClickListener(this);

        // 设置中间文本 以及 添加单击事件
        midLayout = (RelativeLayout) v.findViewById(R.id.headMidLayout);
        midText = (TextView) v.findViewById(R.id.headMidTxt);
        midLayout.setOnClickListener(this);

    }

    /**
     * Wraps getActivity, which returns null while the fragment is not attached.
     */
    public Activity hostActivity()
    {
        return getActivity();
    }

    private void initAnimations()
    {
        panelShowAnim = AnimationUtils.loadAnimation(hostActivity(),
                R.anim.anim_feed_panel);
        // All three animations report to this fragment, but onAnimationEnd acts only for
        // arrowAnim.
        panelShowAnim.setAnimationListener(this);

        panelHideAnim = AnimationUtils.loadAnimation(hostActivity(),
                R.anim.anim_feed_panel_disapear);
        panelHideAnim.setAnimationListener(this);

        arrowAnim = AnimationUtils.loadAnimation(hostActivity(),
                R.anim.arrow_romate);
        arrowAnim.setAnimationListener(this);
    }

    private void initData()
    {
        firstLoad = true;
        feeds = new ArrayList<FeedListVO>();
        feedList = new ArrayList<FeedListVO>();
        feedTab = "2";
        loadFeeds("0", allUrl);
    }

    /**
     * Marks loading, builds params for the target URL and posts them; the response goes to
     * FeedRequestCallback with the same refreshState. For focus and all, a load-more sends the id
     * of the last held feed. feeds must be non-empty then, because get(size - 1) on an empty list
     * throws IndexOutOfBoundsException. Other states send no feedId.
     */
    final void loadFeeds(String refreshState, String feedUrl)
    {
        loading = true;
        RequestParams params = new RequestParams();
        if (focusUrl.equals(feedUrl) || allUrl.equals(feedUrl))
        {
            if (loadMoreCode.equals(refreshState))
            {
                params.put("feedId", feeds.get(feeds.size() - 1).getFeedId());
            }
        }
        else if (favoriteUrl.equals(feedUrl))
        {
            if (loadMoreCode.equals(refreshState))
            {
                // Favorite paging: "2" moves to the next page and "1" or "0" goes back to page 1.
                // Any other state sends the current page as it stands. For example, two load-mores
                // after a refresh send page 3.
                pageNumber++;
            }
            else if (refreshCode.equals(refreshState) || "0".equals(refreshState))
            {
                pageNumber = 1;
            }

            params.put("page", String.valueOf(pageNumber));
        }

        // A new response object is created before each request.
        feedListResponse = new FeedListReponse();
        ApiClient.postMain(feedUrl, params, new FeedRequestCallback(this,
                refreshState));
    }

    @Override
    public void onClick(View view)
    {
        /*
         * 点击返回到上一页面
         */
        if (view.getId() == R.id.feed_back_btn)
        {
            // The back button and the left header area both finish the host activity.
            Log.e("list", "点击返回");
            hostActivity().finish();
        }
        else if (view.getId() == R.id.feedheadLeftLout)
        {
            hostActivity().finish();
        }
        // 点击发送动态按钮
        else if (view.getId() == R.id.headRightBtn)
        {
            // Request code 1 tags results from the release screen, though onActivityResult checks
            // only resultCode.
            releaseIntent.setClass(hostActivity(),
                    ReleaseTrendsAxtivity.class);
            startActivityForResult(releaseIntent, 1);
        }
        // 点击发送动态按钮
        else if (view.getId() == R.id.headRightLout)
        {
            releaseIntent.setClass(hostActivity(),
                    ReleaseTrendsAxtivity.class);
            startActivityForResult(releaseIntent, 1);
        }
        else if (view.getId() == R.id.transImg)
        {
            // The overlay tap closes the panel and resets the arrow to point down.
            overlayImage.setVisibility(View.GONE);
            panelLayout.setVisibility(View.GONE);
            arrowImage.setBackgroundResource(R.drawable.arrow_down);
            panelOpen = false;
            panelLayout.startAnimation(panelHideAnim);
        }
        else if (view.getId() == R.id.headMidLayout)
        {
            if (panelOpen == false)
            {
                panelLayout.setVisibility(View.VISIBLE);
                panelLayout.startAnimation(panelShowAnim);
                panelOpen = true;

                overlayImage.setVisibility(View.VISIBLE);
                arrowImage.setBackgroundResource(R.drawable.arrow_up);
            }
            else
            {
                panelLayout.setVisibility(View.GONE);
                panelLayout.startAnimation(panelHideAnim);
                panelOpen = false;

                overlayImage.setVisibility(View.GONE);
                arrowImage.setBackgroundResource(R.drawable.arrow_down);
            }
        }
        else if (view.getId() == R.id.focusFeedTxt)
        {
            // Each tab entry closes the panel, records the tab, reloads with state "0" and sets
            // the title. For favorites, "0" also resets pageNumber to 1.
            panelLayout.setVisibility(View.GONE);
            arrowImage.setBackgroundResource(R.drawable.arrow_down);
            panelLayout.startAnimation(panelHideAnim);

            overlayImage.setVisibility(View.GONE);

            feedTab = "1";
            loadFeeds("0", focusUrl);
            midText.setText(getString(R.string.focus_feed));
            panelOpen = false;
        }
        else if (view.getId() == R.id.favoriteFeedTxt)
        {
            panelLayout.setVisibility(View.GONE);
            arrowImage.setBackgroundResource(R.drawable.arrow_down);
            panelLayout.startAnimation(panelHideAnim);

            overlayImage.setVisibility(View.GONE);

            feedTab = "3";
            loadFeeds("0", favoriteUrl);

            midText.setText(getString(R.string.favorite_feed));
            panelOpen = false;
        }
        else if (view.getId() == R.id.allFeedTxt)
        {
            panelLayout.setVisibility(View.GONE);
            arrowImage.setBackgroundResource(R.drawable.arrow_down);
            panelLayout.startAnimation(panelHideAnim);

            overlayImage.setVisibility(View.GONE);

            feedTab = "2";
            loadFeeds("0", allUrl);
            midText.setText(getString(R.string.all_feed));
            panelOpen = false;
        }
    }

    /**
     * Removes from the shared list at the given index; ArrayList throws IndexOutOfBoundsException
     * for a bad index. feedAdapter must already be set.
     */
    public void removeFeed(int feedPosition)
    {
        feeds.remove(feedPosition);
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * This and the methods below forward the same position to feedAdapter.
     */
    public void addSupport(int position)
    {
        feedAdapter.addSupport(position);
    }

    public void removeSupport(int position)
    {
        feedAdapter.removeSupport(position);
    }

    public void addFavorite(int position)
    {
        feedAdapter.addFavorite(position);

    }

    public void removeFavorite(int position)
    {
        feedAdapter.removeFavorite(position);

    }

    public void addComment(int positionStart)
    {
        feedAdapter.addComment(positionStart);

    }

    public void removeComment(int positionStart)
    {
        feedAdapter.removeComment(positionStart);
    }

    public void refreshList()
    {
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart()
    {
        // Registering here and unregistering in onStop pairs each registration with one removal,
        // and a new receiver is created on every start.
        super.onStart();
        Log.e("list", "开始广播");
        // 注册广播
        registerFeedReceiver();
    }

    // 注册动态详情界面广播
    private void registerFeedReceiver()
    {
        feedReceiver = new FeedReceiver();
        // 过滤器
        IntentFilter filter = new IntentFilter();
        // 动态详情界面回退广播
        filter.addAction("android.intent.action.feed_detail_back");
        // 注册广播
        getActivity().registerReceiver(feedReceiver, filter);
    }

    @Override
    public void onStop()
    {
        Log.e("list", "停止广播");
        // The receiver is unregistered before super.onStop runs.
        getActivity().unregisterReceiver(feedReceiver);
        super.onStop();
    }

    /*
     * 动态详情返回的广播接收者：更新或删除动态
     */
    public class FeedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing type defaults to 2, which matches neither branch and only refreshes the
            // adapter; a missing position defaults to 0.
            int type = intent.getIntExtra("type", 2);
            int position = intent.getIntExtra("position", 0);
            // Only updates and deletes check bounds; for example, position 5 with five feeds
            // returns without notifying.
            if ((type == 0 || type == 1)
                    && (position < 0 || position >= FeedListFragment.feeds.size()))
            {
                return;
            }
            if (type == 0)
            {
                // Type 0 copies comment and support counts, favorite flag and support flag from
                // the extras into the held item.
                FeedListFragment.feeds.get(position)
                                      .setCommentAmount(intent.getStringExtra("commentCount"));
                FeedListFragment.feeds.get(position)
                                      .setSupportAmount(intent.getStringExtra("zanCount"));
                FeedListFragment.feeds.get(position)
                                      .setFavoriteFlag(intent.getStringExtra("favor"));
                FeedListFragment.feeds.get(position)
                                      .setSupportFlag(intent.getStringExtra("support"));
            }
            else if (type == 1)
            {
                // Type 1 deletes the item; the adapter is notified below for every type that gets
                // past the bounds check.
                FeedListFragment.feeds.remove(position);
            }
            FeedListFragment.feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("删除动态返回", "resultCode " + resultCode);
        // A result of -10 reloads all feeds with refresh state "1" and sets the title and tab back
        // to all feeds.
        if (resultCode == -10)
        {
            loadFeeds("1", allUrl);
            midText.setText("全部动态");
            feedTab = "2";
        }
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Only the end of arrowAnim changes the icon: arrow_up while panelOpen is false,
        // arrow_down while it is true.
        if (animation == arrowAnim)
        {
            if (panelOpen == false)
            {
                arrowImage.setBackgroundResource(R.drawable.arrow_up);
            }
            else
            {
                arrowImage.setBackgroundResource(R.drawable.arrow_down);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
