/*
 * Handles the server reply to a delete request for the feed shown in FeedDetailActivity. The
 * reply's code and msg are stored on the activity. Code "0" sends broadcast 1, returns result -9
 * with the feed's list position and closes the screen. Any other code only shows the server
 * message.
 */
package com.neusoft.snap.activities.feed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFeedCallback extends HttpResponseHandler {
    final FeedDetailActivity activity;
    DeleteFeedCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
            activity.resultCode = response.getString("code");
            activity.resultMsg = response.getString("msg");
            if ("0".equals(activity.resultCode)) {
                // The position is copied from feedPosition and packed under "position", so the
                // screen that receives result -9 can tell which row was removed.
                activity.deletedPosition = activity.feedPosition;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", activity.deletedPosition);
                intent.putExtras(bundle);
                activity.sendResultBroadcast(1);
                activity.setResult(-9, intent);
                activity.finish();
            } else {
                Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String strMsg) {
        // A network failure records code "-1" and leaves the detail screen open.
        activity.resultCode = "-1";
        Toast.makeText(activity, "删除动态失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }
}
