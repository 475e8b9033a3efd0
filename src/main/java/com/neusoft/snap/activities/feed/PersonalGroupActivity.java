/*
 * Shows a paged, pull-to-refresh list of the groups a user has joined, using the "userId" extra.
 * onCreate builds the views, shows a loading dialog and calls loadGroups("0"). loadGroups posts to
 * "group/joined/obtain" with a page number and passes the mark to PersonalGroupCallback. The
 * refresh and scroll listeners receive this activity. The list, buffer, footer and flags are
 * package-private, so classes in this package can use them.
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
import com.neusoft.snap.adapter.PersonalGroupAdapter;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CustomDialog;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.PullToRefreshListView;
import com.neusoft.snap.vo.PersonalGroupVO;

import java.util.ArrayList;

/**
 * 我的群列表activity
 * 
 */
public class PersonalGroupActivity extends NmafFragmentActivity implements
        OnClickListener {
    /**
     * 网络接口请求用的属性
     */
    private RequestParams requestParams;
    private String userId;
    /**
     * Starts at 1, but the first load sets it to 0 before any request is sent.
     */
    private int page = 1;
    private String groupsUrl = "group/joined/obtain";
    /**
     * 视图的属性
     */
    private Button backButton;
    private TextView titleText;
    private Button addTalkButton;
    private LinearLayout backLayout;
    private Intent intent;
    PullToRefreshListView groupsListView;
    PersonalGroupAdapter groupsAdapter;
    ArrayList<PersonalGroupVO> groupList;
    ArrayList<PersonalGroupVO> groupBuffer;
    TextView footerMoreText;
    ProgressBar footerProgress;
    View footerView;
    CustomDialog loadingDialog;

    /**
     * hasMore is reset to true on each reload, and loading is set true as each request goes out.
     */
    boolean hasMore = true;
    boolean loading = false;
    boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.personal_group_layout);
        initViews();
        loadingDialog.show();
        /**
         * 加载群列表
         */
        loadGroups("0");
    }

    /**
     * 初始化本类中的视图
     */
    public void initViews() {
        intent = getIntent();
        // getExtras() must not be null and should carry "userId", which every request sends.
        userId = intent.getExtras().getString("userId");
        loadingDialog = new CustomDialog(this, R.style.CustomDialog);
        // back按钮
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        // 页面标题
        titleText = (TextView) findViewById(R.id.head_text);
        // The title is a fixed string, not a string resource.
        titleText.setText("群组");
        // 微聊小气泡按钮
        addTalkButton = (Button) findViewById(R.id.btn_add_talk);
        addTalkButton.setVisibility(View.INVISIBLE);
        // 页面back键
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        // 群列表所用的Buffer
        groupBuffer = new ArrayList<PersonalGroupVO>();

        // 群列表
        groupsListView = (PullToRefreshListView) findViewById(R.id.groups_list_view);
        groupsListView.setOnRefreshListener(new GroupRefreshListener(this));
        // listview的底部控件
        footerView = this.getLayoutInflater().inflate(
                R.layout.listview_footer2, null);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.listview_foot_progress);
        footerMoreText = (TextView) footerView
                .findViewById(R.id.listview_foot_more);

        // 添加底部控件到listview
        groupsListView.addFooterView(footerView);

        // listview监听事件
        groupsListView.setOnScrollListener(new PersonalGroupScrollListener(
                this));

    }

    @Override
    public void onClick(View v) {
        // Both the back button and the layout around it simply finish the screen.
        switch (v.getId()) {
        // back页面事件
        case R.id.back_btn:
            this.finish();
            break;
        // back页面事件
        case R.id.back_layout:
            this.finish();
            break;
        default:
            break;
        }

    }

    /**
     * 取得需要显示的群列表
     * 
     * @param loadMark
     *            :0、1(重新加载) 其它(加载下一页)
     */
    public void loadGroups(final String loadMark) {
        // With no network the dialog closes and a toast is shown; page and the flags are left as
        // they were.
        if (!NetworkUtils.isNetworkAvailable()) {
            loadingDialog.dismiss();
            Toast.makeText(this, R.string.noti_nonet_text, 1000).show();
        } else {
            loading = true;

            requestParams = new RequestParams();
            requestParams.put("userId", userId);
            // Marks "0" and "1" restart at page 0, and any other mark moves to the next page. For
            // example, loadGroups("0") sends page=0, then loadGroups("2") sends page=1, and
            // another "2" sends page=2. Paging here counts from 0, while the fans screen counts
            // from 1.
            if ("0".equals(loadMark) || "1".equals(loadMark)) {
                page = 0;
                hasMore = true;
                requestParams.put("page", String.valueOf(page));
            } else {
                page = page + 1;
                requestParams.put("page", String.valueOf(page));
            }
            // PersonalGroupCallback gets this activity and the same mark.
            ApiClient.postMain(groupsUrl, requestParams,
                    new PersonalGroupCallback(this, loadMark));
        }

    }
}
