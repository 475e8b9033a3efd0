/*
 * Updates the group home page after a follow or unfollow request; type is the request URL and is
 * matched against the activity's followUrl or unfollowUrl. Each outcome sets the follow icon,
 * writes a tip text, shows the tip layout and calls delayLoad. followState is taken from the reply
 * when following, and set to "0" after a confirmed unfollow. A code of -1 only shows the failure
 * toast.
 */
package com.neusoft.snap.activities.group;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class FollowCallback extends HttpResponseHandler {
    final GroupHomePageActivity activity;
    final String type;

    FollowCallback(GroupHomePageActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == -1) {
                Toast.makeText(activity, "操作失败", 1000).show();
            } else {
                if (type.equals(activity.followUrl)) {
                    // A status of "0" from the follow call means the follow did not take, so the
                    // unfollow icon and the failure tip are shown.
                    activity.followState = response.getJSONObject("result").getString("status");
                    if ("0".equals(activity.followState)) {
                        activity.groupZhanImg.setImageResource(R.drawable.new_unfollow);
                        activity.tipText.setText("关注失败");
                        activity.tipLayout.setVisibility(View.VISIBLE);
                        activity.delayLoad();
                    } else {
                        activity.groupZhanImg.setImageResource(R.drawable.new_follow);
                        activity.tipText.setText("关注成功");
                        activity.tipLayout.setVisibility(View.VISIBLE);
                        activity.delayLoad();
                    }
                }
                if (type.equals(activity.unfollowUrl)) {
                    String msg = response.getString("msg");
                    // Success needs both a code of "0", read here as a string, and the exact
                    // success message. Any other text, even with code 0, takes the failure branch.
                    if ("0".equals(response.getString("code")) && msg.equals("取消关注成功")) {
                        activity.followState = "0";
                        activity.groupZhanImg.setImageResource(R.drawable.new_unfollow);
                        activity.tipText.setText("取消关注成功");
                        activity.tipLayout.setVisibility(View.VISIBLE);
                        activity.delayLoad();
                    } else {
                        // On failure the icon still shows followed.
                        activity.groupZhanImg.setImageResource(R.drawable.new_follow);
                        activity.tipText.setText("取消关注失败");
                        activity.tipLayout.setVisibility(View.VISIBLE);
                        activity.delayLoad();
                    }
                }
            }
        } catch (JSONException e) {
            // A missing result, status or msg is logged and a failure toast shows.
            e.printStackTrace();
            Toast.makeText(activity, "操作失败", 1000).show();
        }
    }
}
