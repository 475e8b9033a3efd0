/*
 * Updates HomePageActivity's follow button and tip after a follow or unfollow request. targetId is
 * compared with followUrl and unfollowUrl to tell which request this reply answers. Follow replies
 * and successful unfollow replies show the tip layout and call scheduleRefresh. A code of -1 only
 * shows a can-not-follow toast.
 */
package com.neusoft.snap.activities.department;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加关注及取消关注相关信息访问结果处理
 */
class FollowCallback extends HttpResponseHandler {

    final HomePageActivity activity;
    final String targetId;

    FollowCallback(HomePageActivity activity, String targetId) {
        this.activity = activity;
        this.targetId = targetId;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // getInt throws when "code" is missing or not numeric. The catch below only logs, so
            // the screen is then left unchanged.
            if (response.getInt("code") == -1) {
                Toast toast = Toast.makeText(activity, R.string.can_not_follow, 1000);
                toast.show();
                return;
            } else {
                if (targetId.equals(activity.followUrl)) {
                    // The server's status decides the state shown: "0" means not followed, and any
                    // other value counts as followed.
                    activity.followState = response.getJSONObject("result").getString("status");
                    if ("0".equals(activity.followState)) {
                        // 显示加关注按钮
                        activity.followImage.setImageResource(R.drawable.new_unfollow);
                        activity.tipText.setText("关注失败");
                        activity.tipLayout.setVisibility(View.VISIBLE);
                        activity.scheduleRefresh();
                    } else {
                        // 显示取消关注按钮
                        activity.followImage.setImageResource(R.drawable.new_follow);
                        activity.tipText.setText("关注成功");
                        activity.tipLayout.setVisibility(View.VISIBLE);
                        activity.scheduleRefresh();
                    }
                }
                // getString also accepts a numeric code, so a code of 0 passes this check.
                if (targetId.equals(activity.unfollowUrl)
                        && "0".equals(response.getString("code"))) {
                    // 显示加关注按钮
                    activity.followState = "0";
                    activity.followImage.setImageResource(R.drawable.new_unfollow);
                    activity.tipText.setText("取消关注成功");
                    activity.tipLayout.setVisibility(View.VISIBLE);
                    activity.scheduleRefresh();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // On a failed request, the tip text is picked by targetId. The button image and
        // followState stay as they were.
        activity.tipText.setText(targetId.equals(activity.followUrl) ? "关注失败" : "取消关注失败");
        activity.tipLayout.setVisibility(View.VISIBLE);
        activity.scheduleRefresh();
    }

}
