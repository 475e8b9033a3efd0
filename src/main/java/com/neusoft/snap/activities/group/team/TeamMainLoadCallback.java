/*
 * Handles the first load of TeamMainActivity. On code "0" the first data entry is shown with
 * showTeamMain, the adapter is attached to the list, and the entry's feeds become both the
 * activity's feed list and the adapter's content. lastFeedId is set to the last feed's id, or to
 * an empty string when there are none, as the starting point for paging.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.TeamMainResponse;
import com.neusoft.snap.reponse.team.inner.TeamMainData;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 群组聊天模块的主页信息请求回调
 *
 */
class TeamMainLoadCallback extends HttpResponseHandler {

    /**
     * 群组主页
     */
    final TeamMainActivity activity;

    /**
     * 创建回调
     *
     * @param activity 群组主页Activity
     */
    TeamMainLoadCallback(TeamMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(JSONObject response) {
        TeamMainResponse mainResponse = null;
        try {
            mainResponse = JsonUtils.fromJson(response.toString(), TeamMainResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mainResponse != null && TextUtils.equals(mainResponse.code, "0")) {
            if (mainResponse.data != null && !mainResponse.data.isEmpty()) {
                TeamMainData mainData = mainResponse.data.get(0);
                activity.showTeamMain(mainData);
                List<TeamMainFeed> feeds = mainData.feeds;
                // The adapter is attached only once data has arrived.
                activity.listView.setAdapter(activity.adapter);
                // activity.feeds is assigned and passed to setFeeds in one expression, so both
                // receive the same list reference, which may be null.
                activity.adapter.setFeeds(activity.feeds = feeds);
                if (feeds != null && !feeds.isEmpty()) {
                    activity.lastFeedId = feeds.get(activity.feeds.size() - 1).id;
                } else {
                    // An empty string, not null, is stored when the page is empty;
                    // TeamMainFeedsCallback treats an empty lastId as a refresh.
                    activity.lastFeedId = "";
                }
            }
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.request_error));
        }
        // Progress is hidden only after the views are filled, on both the success and the error
        // path.
        activity.hideProgress();

    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.hideProgress();
        ToastUtil.showToast(activity, activity.getString(R.string.request_error));
    }
}
