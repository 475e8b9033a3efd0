/*
 * Shows a paged, pull-to-refresh list of a user's friends or followers. onCreate reads "userId"
 * and "type", shows a loading dialog and requests the first page. loadFans builds the page
 * parameter and hands the reply to FansListCallback with a load mark. The refresh and scroll
 * listeners receive this activity. The list, buffers, footer and paging flags are package-private,
 * so classes in this package can use them.
 */
package com.neusoft.snap.activities.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FansListAdapter;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.PullToRefreshListView;
import com.neusoft.snap.vo.PersonalFansVO;

import java.util.ArrayList;

/**
 * 关注列表Activity
 * 
 */
public class PersonalFansActivity extends NmafFragmentActivity implements
        OnClickListener {
    private Button backButton;
    private TextView titleText;
    private Button addTalkButton;
    private LinearLayout backLayout;

    private Intent intent;
    private String userId;
    private RequestParams requestParams;
    PullToRefreshListView fansListView;
    FansListAdapter fansAdapter;
    ArrayList<PersonalFansVO> fanBuffer;
    ArrayList<PersonalFansVO> fanList;
    View footerView;
    ProgressBar footerProgress;
    TextView footerMoreText;
    String type;
    CustomDialog loadingDialog;
    String friendsUrl = "relation/friends";
    String followersUrl = "relation/followers";

    /**
     * The current page number; loadFans resets it to 1 or moves it forward by one before each
     * request.
     */
    private int page = 1;
    /**
     * hasMore is set back to true on every reload, and loading is set true as each request is
     * sent.
     */
    boolean hasMore = true;
    boolean loading = false;

    boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.personal_fans_layout);
        initViews();
        
        // Any type other than "friends", including a missing one, shows the followers list.
        if (type != null && type.equals("friends")) {
            titleText.setText(R.string.my_friends);
            loadingDialog.show();
            loadFans(friendsUrl, "0");
        } else {
            titleText.setText(R.string.my_fans);
            loadingDialog.show();
            loadFans(followersUrl, "0");
        }

    }

    /**
     * 初始化视图
     */
    public void initViews() {
        loadingDialog = new CustomDialog(this, R.style.CustomDialog);
        intent = getIntent();
        // getExtras() must not be null; the intent needs extras holding "userId" and, optionally,
        // "type".
        userId = intent.getExtras().getString("userId");
        type = intent.getExtras().getString("type");//friends还是followers
        fanBuffer = new ArrayList<PersonalFansVO>();

        fansListView = (PullToRefreshListView) findViewById(R.id.fans_list_view);
        fansListView.setOnRefreshListener(new FansRefreshListener(this));

        footerView = this.getLayoutInflater().inflate(
                R.layout.listview_footer2, null);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.listview_foot_progress);
        footerMoreText = (TextView) footerView
                .findViewById(R.id.listview_foot_more);
        fansListView.addFooterView(footerView);
        footerView.setClickable(false);
        fansListView.setOnScrollListener(new FansScrollListener(this));
 
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.head_text);

        addTalkButton = (Button) findViewById(R.id.btn_add_talk);
        addTalkButton.setVisibility(View.INVISIBLE);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
    }

    /**
     * 加载列表
     * 
     * @param url
     * @param load_mark
     */
    public void loadFans(String url, final String load_mark) {
        // Without a network the loading dialog is closed and a toast is shown, while page, hasMore
        // and loading stay unchanged.
        if (!NetworkUtils.isNetworkAvailable()) {
            loadingDialog.dismiss();
            Toast.makeText(this, R.string.noti_nonet_text, 1000).show();
        } else {
            loading = true;

            requestParams = new RequestParams();
            requestParams.put("userId", userId);
            // Only the mark "2" asks for the next page. For example, after the first load page is
            // 1, then "2" sends page=2 and the next "2" sends page=3. Any other mark, such as the
            // "0" from onCreate, restarts at page 1 and clears the end-of-list state.
            if ("2".equals(load_mark)) {
                page = page + 1;
                requestParams.put("page", String.valueOf(page));
            } else {
                hasMore = true;
                page = 1;
                requestParams.put("page", String.valueOf(page));
            }

            // The same mark goes to FansListCallback, along with this activity.
            ApiClient.postMain(url, requestParams, new FansListCallback(this,
                    load_mark));
        }

    }

    @Override
    public void onClick(View v) {
        // Both the back button and the layout around it close the screen.
        switch (v.getId()) {
        case R.id.back_btn:
            this.finish();
            break;
        case R.id.back_layout:
            this.finish();
            break;
        default:
            break;
        }

    }

}
