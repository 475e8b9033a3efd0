/*
 * Handles a page of feeds for TeamMainActivity's list, serving both pull-to-refresh and load-more.
 * An empty lastId marks a refresh, whose feeds replace the activity's list; otherwise the new page
 * is appended. Either way lastFeedId moves to the last feed in the list, and the adapter is given
 * the updated list.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.TeamMainFeedsResponse;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 群组聊天模块的主页的分页查询Feeds的回调
 *
 */
class TeamMainFeedsCallback extends HttpResponseHandler {

    /**
     * 群组主页
     */
    final TeamMainActivity activity;

    /**
     * 上一次加载时，最后一条数据的ID
     */
    final String lastId;

    /**
     * 创建回调
     * @param activity 群组主页Activity
     * @param lastId 上一次加载时，最后一条数据的ID
     */
    TeamMainFeedsCallback(TeamMainActivity activity, String lastId) {
        this.activity = activity;
        this.lastId = lastId;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Both list indicators are stopped because the callback does not record which gesture
        // started the request.
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        TeamMainFeedsResponse mainResponse = null;
        try {
            mainResponse = JsonUtils.fromJson(response.toString(), TeamMainFeedsResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mainResponse != null && TextUtils.equals(mainResponse.code, "0")) {
            // An empty page changes nothing, so lastFeedId stays where it was and no toast is
            // shown.
            if (mainResponse.feeds != null && !mainResponse.feeds.isEmpty()) {
                List<TeamMainFeed> feeds = mainResponse.feeds;
                if (feeds != null && !feeds.isEmpty()){
                    if (TextUtils.isEmpty(lastId)) {
                        // 是否是下拉刷新
                        activity.feeds = feeds;
                        // After a refresh lastFeedId is the last feed's id, as it is after the
                        // initial load in TeamMainLoadCallback.
                        activity.lastFeedId = feeds.get(feeds.size() - 1).id;
                    } else {
                        // 否则就将新的feeds加入老的列表
                        activity.feeds.addAll(feeds);
                        // Example: with 20 feeds loaded and 10 more arriving, the list grows to 30
                        // and lastFeedId becomes the id of the 30th.
                        activity.lastFeedId = activity.feeds.get(activity.feeds.size() - 1).id;
                    }
                    activity.adapter.setFeeds(activity.feeds);
                }

            }
        } else {
            // A parse failure and a non-zero code both end here.
            ToastUtil.showToast(activity, activity.getString(R.string.request_error));
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        ToastUtil.showToast(activity, activity.getString(R.string.request_error));
    }
}
