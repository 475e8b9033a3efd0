/*
 * Applies the reply to a like request on FeedDetailActivity. Code "0" marks the feed liked, turns
 * the icon blue, raises supportCount by one and records feedPosition in supportedPosition. Any
 * other code shows the server message and sets the icon gray. A network failure sets code "-1" and
 * shows a toast.
 */
package com.neusoft.snap.activities.feed;

import android.util.Log;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class SupportAddCallback extends HttpResponseHandler {
    final FeedDetailActivity activity;
    SupportAddCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
            activity.resultCode = response.getString("code");
            activity.resultMsg = response.getString("msg");
            if ("0".equals(activity.resultCode)) {
                Log.e("动态详情页", "点赞成功");
                activity.feedDetail.setSupportFlag("true");
                activity.favorIcon.setBackgroundResource(R.drawable.favor_blue);
                activity.supportCount++;
                // The label shows the count as text; for example, 4 becomes 5 and shows "5". A
                // count of exactly 0 shows the plain like label instead of a number.
                if (activity.supportCount == 0) {
                    activity.favorText.setText("赞");
                } else {
                    activity.favorText.setText(activity.supportCount + "");
                }
                activity.supportedPosition = activity.feedPosition;
            } else {
                Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT).show();
                activity.favorIcon.setBackgroundResource(R.drawable.favor_gray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String strMsg) {
        activity.resultCode = "-1";
        Toast.makeText(activity, "赞动态失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }
}
