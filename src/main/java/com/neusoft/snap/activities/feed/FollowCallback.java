/*
 * Handles replies to follow and unfollow requests on PersonalHomePageActivity. requestTag is
 * compared with followPath and unfollowPath to pick the branch. Each branch updates relationState,
 * the follow icon, the cached relation for userId and a tip banner, and schedules the banner's
 * hiding right after showing it. Both branches, and the parse-error path, end by requesting the
 * statistics path again so the counts refresh.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class FollowCallback extends HttpResponseHandler {
    final PersonalHomePageActivity activity;
    final String requestTag;
    FollowCallback(PersonalHomePageActivity activity, String requestTag) {
        this.activity = activity;
        this.requestTag = requestTag;
    }

    /**
     * Description: 执行成功
     */
    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        try {
            // A follow reply reads result.status. "0" means the follow did not take; any other
            // value is treated as following and stores relation "1" in the cache.
            if (requestTag.equals(activity.followPath)) {
                JSONObject object = response.getJSONObject("result");
                activity.relationState = object.getString("status");

                if ("0".equals(activity.relationState)) {
                    activity.zhanImg.setImageResource(R.drawable.new_unfollow);

                    activity.tipText.setText("关注失败");
                    activity.tipLayout.setVisibility(View.VISIBLE);
                    activity.scheduleHeaderHide();
                } else {
                    activity.zhanImg.setImageResource(R.drawable.new_follow);
                    activity.cacheDao.updateRelation("1", activity.userId);
                    activity.tipText.setText("关注成功");
                    activity.tipLayout.setVisibility(View.VISIBLE);
                    activity.scheduleHeaderHide();
                }
            }
            if (requestTag.equals(activity.unfollowPath)) {
                String msg = response.getString("msg");
                // An unfollow counts only when code is "0" and msg equals the exact success text.
                // Otherwise the icon, cache and tip stay as they were, though the counts are still
                // reloaded.
                if ("0".equals(response.getString("code"))) {
                    if (msg.equals("取消关注成功")) {
                        activity.relationState = "0";
                        activity.zhanImg.setImageResource(R.drawable.new_unfollow);
                        activity.cacheDao.updateRelation("0", activity.userId);

                        activity.tipText.setText("取消关注成功");
                        activity.tipLayout.setVisibility(View.VISIBLE);
                        activity.scheduleHeaderHide();
                    }
                }
            }
            activity.requestApi(activity.userId, activity.statisticsPath);

        } catch (JSONException e) {
            // A missing key skips the rest; a follow reply shows the failed tip and counts are still reloaded.
            e.printStackTrace();
            if (requestTag.equals(activity.followPath)) {
                activity.tipText.setText("关注失败");
                activity.tipLayout.setVisibility(View.VISIBLE);
                activity.scheduleHeaderHide();
            }
            activity.requestApi(activity.userId, activity.statisticsPath);
        }
    }

    /**
     * Description: 请求完成
     */
    @Override
    public void onFinish() {
    }

    /**
     * Description: 失败
     */
    @Override
    public void onFailure(Throwable throwable, String strMsg) {

    }
}
