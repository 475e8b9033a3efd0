/*
 * Reverses the like reply handler, for an unlike request. Code "0" clears the like flag, turns the
 * icon gray, lowers supportCount by one, clears supportedPosition and puts feedPosition in
 * unsupportedPosition. Any other code shows the server message and sets the icon back to blue. A
 * network failure sets code "-1" and shows a toast.
 */
package com.neusoft.snap.activities.feed;

import android.util.Log;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class SupportCancelCallback extends HttpResponseHandler {
    final FeedDetailActivity activity;
    SupportCancelCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
            activity.resultCode = response.getString("code");
            activity.resultMsg = response.getString("msg");

            if ("0".equals(activity.resultCode)) {
                Log.e("动态详情页", "取消点赞");
                activity.feedDetail.setSupportFlag("false");
                activity.favorIcon.setBackgroundResource(R.drawable.favor_gray);
                activity.supportCount--;

                // Example: a count of 1 drops to 0 and the label falls back to the plain like
                // text, while a count of 3 drops to 2 and shows "2".
                if (activity.supportCount == 0) {
                    activity.favorText.setText("赞");
                } else {
                    activity.favorText.setText(activity.supportCount + "");
                }
                activity.supportedPosition = -1;
                activity.unsupportedPosition = activity.feedPosition;
            } else {
                Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT).show();
                activity.favorIcon.setBackgroundResource(R.drawable.favor_blue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String strMsg) {
        activity.resultCode = "-1";
        Toast.makeText(activity, "取消赞动态失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }
}
