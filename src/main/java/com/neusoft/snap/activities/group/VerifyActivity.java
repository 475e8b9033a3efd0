/*
 * Screen for reviewing membership applications to one group. Applications are fetched page by
 * page, and VerifyLoadCallback fills the list, while VerifyRefreshListener and
 * VerifyScrollListener decide when to fetch again. ok sends the adapter's accepted and rejected
 * ids to the handle endpoint, and the reply in VerifyHandleCallback may reset and reload the list.
 * The flags here are shared with those classes: loadingData marks a request in flight,
 * footerLoading marks a switched footer that blocks scroll loads, and scrolledToTop and
 * atFirstPosition gate refreshes.
 */
package com.neusoft.snap.activities.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.VerifyListAdapter;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.PullToRefreshListViewGai;

import java.util.List;

public class VerifyActivity extends NmafFragmentActivity {
    private String groupId;
    PullToRefreshListViewGai listView;
    RelativeLayout progressLayout;
    View footerView;
    boolean loadingData;
    TextView footerText;
    ProgressBar footerProgress;
    VerifyListAdapter adapter;
    /**
     * Page number sent with each request, starting at 1; refreshList resets it.
     */
    int page = 1;
    boolean hasMore = true;
    boolean scrolledToTop = true;
    boolean atFirstPosition = true;
    boolean footerLoading = false;
    private View loadingFooterView;
    private int offset = 0;
    private int pendingCount = 0;
    /**
     * True while loadingFooterView replaces footerView, so each footer is added only once.
     */
    private boolean footerSwitched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify);
        initViews();
    }

    public void initViews() {
        progressLayout = (RelativeLayout)findViewById(R.id.progress_bar);
        progressLayout.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListViewGai)findViewById(R.id.verify_list_view);
        listView.setOnRefreshListener(new VerifyRefreshListener(this));
        footerView = getLayoutInflater().inflate(R.layout.listview_footer2, null);
        footerProgress = (ProgressBar)footerView.findViewById(R.id.listview_foot_progress);
        footerText = (TextView)footerView.findViewById(R.id.listview_foot_more);
        loadingFooterView = getLayoutInflater().inflate(R.layout.listview_footer3, null);
        listView.addFooterView(footerView);
        // Without the extra, an empty group id is sent.
        groupId = getIntent().hasExtra("groupId") ? getIntent().getStringExtra("groupId") : "";

        // loadApplications returns true only when no network is available, and the screen then
        // closes after the toast.
        if (loadApplications()) {
            finish();
        }

        listView.setOnScrollListener(new VerifyScrollListener(this));
    }

    public boolean loadApplications() {
        boolean result = true;
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(VerifyActivity.this, R.string.noti_nonet_text, Toast.LENGTH_SHORT).show();
        } else {
            loadingData = true;
            RequestParams params = new RequestParams();
            params.put("groupId", groupId);
            params.put("page", String.valueOf(page));
            ApiClient.postMain("group/member/application/view", params, new VerifyLoadCallback(this));
            result = false;
        }
        return result;
    }

    public void refreshList() {
        // Resets paging before a fresh fetch: the adapter is emptied, page goes back to 1 and the
        // normal footer returns.
        scrolledToTop = false;
        offset = 0;
        adapter.clearList();
        page = 1;
        setFooterState(false);
    }

    public void setFooterState(boolean loading) {
        footerLoading = loading;
        if (loading) {
            if (!footerSwitched) {
                footerSwitched = true;
                listView.removeFooterView(footerView);
                listView.addFooterView(loadingFooterView);
            }
        } else {
            if (footerSwitched) {
                footerSwitched = false;
                listView.removeFooterView(loadingFooterView);
                listView.addFooterView(footerView);
            }
        }
    }

    public void ok(View view) {
        // Ids come from the adapter's current pass and reject marks; the reply goes to
        // VerifyHandleCallback.
        List<String> agreeIds = adapter.getPassedIds(); // 需要通过的成员ID
        List<String> rejectIds = adapter.getRejectedIds(); // 需要拒绝的成员ID

        JsonRequestBuilder builder = new JsonRequestBuilder();

        builder.putParam("agreeApplicationIdList", agreeIds);
        builder.putParam("rejectApplicationIdList", rejectIds);
        builder.setBody(ApiUrls.getMobileApiUrl()).append("group/member/application/handle");
        builder.post(new VerifyHandleCallback(VerifyActivity.this));
    }

    public void exit(View view) {
        finish();
    }

    /**
     * Copies the list element by element into a new array of the same size; an empty list gives an
     * empty array.
     */
    public String[] toStringArray(List<String> list) {
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
