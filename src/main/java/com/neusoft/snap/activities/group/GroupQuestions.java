/*
 * Lists a group's questions in three scopes, all, unanswered and answered, switched by tabs, with
 * pull-to-refresh and scrolling handled by helper listeners that receive this activity. onCreate
 * shows the dialog, loads page 1 of the all scope and requests the counts separately. currentUrl
 * records the scope last chosen, and pageNum tracks which page goes into the next request.
 * onActivityResult edits feedListAll and the adapter when another screen returns.
 */
package com.neusoft.snap.activities.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.PullToRefreshListView;
import com.neusoft.snap.vo.FeedListVO;

import java.util.ArrayList;

public class GroupQuestions extends NmafFragmentActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private Button backButton;
    private TextView headText;
    private Button addTalkButton;
    TextView allCountText;
    private TextView allText;
    TextView answerCountText;
    private TextView answerText;
    TextView finishCountText;
    private TextView finishText;

    private LinearLayout allLayout;
    private LinearLayout answerLayout;
    private LinearLayout finishLayout;
    private Intent intent;
    private String groupId;
    /**
     * Sent as the page parameter: reset to 1 for load types "1" and "3", and raised by one before
     * each type "2" request.
     */
    private int pageNum = 1;
    private int clickColor;
    private int unclickColor;
    ArrayList<FeedListVO> resultFeeds;
    ArrayList<FeedListVO> feedListAll;
    FeedListAdapter feedAdapter;
    FeedListReponse feedResponse;
    private RequestParams requestParams;
    /**
     * Relative question endpoints, each scoped to this group through the scopeId parameter.
     */
    private String allUrl = "microblog/question/scope/obtainall";
    private String amountUrl = "microblog/question/amount";
    private String answeredUrl = "microblog/question/scope/obtainanswered";
    private String unansweredUrl = "microblog/question/scope/obtainunanswered";
    /**
     * Scope last chosen by a tab; starts as allUrl and is set right after each tab's request is
     * sent.
     */
    String currentUrl;
    String lastUrl;
    String prevUrl;
    String nextUrl;

    TextView footerMoreText;
    ProgressBar footerProgress;
    View footerView;
    PullToRefreshListView listView;

    boolean hasMore = true;
    boolean loading = false;
    CustomDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_questions);

        initViews();
        loadingDialog.show();
        loadQuestions(allUrl, "1");
        loadAmount(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present.
        if (data != null) {
            Bundle exBundle = data.getExtras();
            // A value of -1 means the extra was absent. position, favorPos and favorNotPos form
            // one chain, so only the first present one acts; the favorite and comment pairs are
            // checked on their own.
            int position = exBundle.getInt("position", -1);
            int favorPos = exBundle.getInt("favorPos", -1);
            int favoritePos = exBundle.getInt("favoritePos", -1);
            int favorNotPos = exBundle.getInt("favorNotPos", -1);
            int favoriteNotPos = exBundle.getInt("favoriteNotPos", -1);
            int commentPos = exBundle.getInt("commentPos", -1);
            int commentNotPos = exBundle.getInt("commentNotPos", -1);
            if (position != -1) {
                // Removing a question also requests the counts again, so the tab numbers can
                // follow the removal.
                feedListAll.remove(position);
                loadAmount(null);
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
            // The adapter is notified once, after whichever branches ran.
            feedAdapter.notifyDataSetChanged();
        }
    }

    public void initViews() {
        intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        loadingDialog = new CustomDialog(this, R.style.CustomDialog);
        feedListAll = new ArrayList<FeedListVO>();
        currentUrl = allUrl;
        // 共通部分
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        headText = (TextView) findViewById(R.id.head_text);
        headText.setText(R.string.group_question);

        addTalkButton = (Button) findViewById(R.id.btn_add_talk);
        // Nothing is posted from this screen, so the shared header's add button is hidden but
        // keeps its space.
        addTalkButton.setVisibility(View.INVISIBLE);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        allCountText = (TextView) findViewById(R.id.all_count_txt);
        allText = (TextView) findViewById(R.id.all_txt);
        answerCountText = (TextView) findViewById(R.id.answer_count_txt);
        answerText = (TextView) findViewById(R.id.answer_txt);
        finishCountText = (TextView) findViewById(R.id.finish_count_txt);
        finishText = (TextView) findViewById(R.id.finish_txt);

        allLayout = (LinearLayout) findViewById(R.id.all_layout);
        allLayout.setOnClickListener(this);
        answerLayout = (LinearLayout) findViewById(R.id.answer_layout);
        answerLayout.setOnClickListener(this);
        finishLayout = (LinearLayout) findViewById(R.id.finish_layout);
        finishLayout.setOnClickListener(this);

        clickColor = getResources().getColor(R.color.click);
        unclickColor = getResources().getColor(R.color.unclick);
        // The all tab starts highlighted, matching the allUrl request made in onCreate.
        allText.setTextColor(clickColor);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        footerView = this.getLayoutInflater().inflate(R.layout.listview_footer2, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
        footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
        listView.addFooterView(footerView);

        listView.setOnRefreshListener(new GroupQuestionsRefreshListener(this));
        listView.setOnScrollListener(new GroupQuestionsScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.back_layout) {
            finish();
        } else if (v.getId() == R.id.all_layout) {
            allText.setTextColor(clickColor);
            answerText.setTextColor(unclickColor);
            finishText.setTextColor(unclickColor);
            loadingDialog.show();
            // Each tab switch starts again from page 1 with load type "1", which also sets hasMore
            // back to true.
            loadQuestions(allUrl, "1");
            currentUrl = allUrl;
        } else if (v.getId() == R.id.answer_layout) {
            allText.setTextColor(unclickColor);
            answerText.setTextColor(clickColor);
            finishText.setTextColor(unclickColor);
            loadingDialog.show();
            // The answer tab is wired to the unanswered endpoint, and the finish tab to the
            // answered one.
            loadQuestions(unansweredUrl, "1");
            currentUrl = unansweredUrl;
        } else if (v.getId() == R.id.finish_layout) {
            allText.setTextColor(unclickColor);
            answerText.setTextColor(unclickColor);
            finishText.setTextColor(clickColor);
            loadingDialog.show();
            loadQuestions(answeredUrl, "1");
            currentUrl = answeredUrl;
        }

    }

    public void loadQuestions(String url, String loadType) {
        // 首先判断网络是否正常
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without a network only the dialog is dismissed; pageNum, hasMore and loading keep
            // their values, so a load-more attempt made offline does not skip a page.
            loadingDialog.dismiss();
            Toast.makeText(GroupQuestions.this, R.string.noti_nonet_text, 1000).show();
        } else {
            loading = true;
            requestParams = new RequestParams();
            requestParams.put("scopeId", groupId);
            if ("1".equals(loadType) || "3".equals(loadType)) {// 如果是首次加载或者是刷新
                pageNum = 1;// 页码重置为1
                hasMore = true;
            }
            if ("2".equals(loadType)) {// 如果是加载更多
                // Example: after the first load pageNum is 1, so the next two load-more calls send
                // page 2 and then page 3. The increment happens before the request, whatever its
                // outcome.
                pageNum++; // 页码增加一页
            }
            requestParams.put("page", String.valueOf(pageNum));
            ApiClient.postMain(url, requestParams, new GroupQuestionsFeedCallback(GroupQuestions.this, loadType));
        }

    }

    public void loadAmount(String loadType) {
        requestParams = new RequestParams();
        requestParams.put("scopeId", groupId);
        // The counts are requested by scopeId alone, the same whichever tab is selected.
        ApiClient.postMain(amountUrl, requestParams, new GroupQuestionsAmountCallback(this));
    }
}
