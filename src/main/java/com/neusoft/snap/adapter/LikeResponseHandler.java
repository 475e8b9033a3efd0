/*
 * Applies the server's reply to a like or unlike request sent by TeamFeedAdapter's toggleLike,
 * holding the feed and the row holder that were tapped. On a success code it flips the feed's like
 * flag and updates that row's icon and count; on failure it shows the reply text as a toast
 * through the adapter's context.
 */
package com.neusoft.snap.adapter;

import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like 按钮点击之后的返回
 */
class LikeResponseHandler extends HttpResponseHandler {
    final TeamFeedAdapter adapter;
    final TeamMainFeed feed;
    final TeamFeedAdapter.FeedViewHolder holder;

    LikeResponseHandler(TeamFeedAdapter adapter, TeamMainFeed feed, TeamFeedAdapter.FeedViewHolder holder) {
        this.adapter = adapter;
        this.feed = feed;
        this.holder = holder;
    }

    @Override

    public void onSuccess(JSONObject response) {

        try {
            // Only a code of "0" counts as success. A missing "code" key throws JSONException,
            // which is caught below and leaves the row unchanged.
            if (TextUtils.equals(response.getString("code"), "0")) {
                feed.likeStatus = !feed.likeStatus;
                int resId = feed.likeStatus ? R.drawable.team_praise : R.drawable.team_unpraise;
                holder.praiseIcon.setBackgroundResource(resId);
                // The count is read back from the displayed text, so "3" becomes "4" after a like
                // or "2" after an unlike.
                int count = Integer.valueOf(holder.praiseNum.getText().toString());
                if (feed.likeStatus) {
                    count++;
                    holder.praiseNum.setText(String.valueOf(count));
                } else {
                    count--;
                    holder.praiseNum.setText(String.valueOf(count));
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String responseString) {

        ToastUtil.showToast(adapter.context, responseString);

    }
}
