/*
 * Mirrors the favorite reply handler, for a cancel request. Code "0" sets the flag to "false",
 * shows the gray icon and updates the position bookkeeping. Any other code shows the server
 * message and restores the yellow icon. A network failure sets code "-1" and shows a toast.
 */
package com.neusoft.snap.activities.feed;

import android.util.Log;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteCancelCallback extends HttpResponseHandler {
    final FeedDetailActivity activity;
    FavoriteCancelCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
            activity.resultCode = response.getString("code");
            activity.resultMsg = response.getString("msg");

            if ("0".equals(activity.resultCode)) {
                Log.e("动态详情页", "取消收藏成功");
                activity.feedDetail.setFavoriteFlag("false");
                activity.collectIcon.setBackgroundResource(R.drawable.favorite_gray);
                // favoritedPosition is cleared to -1 and the same feedPosition goes to
                // unfavoritedPosition, so after a cancel only the unfavorited field holds this
                // feed.
                activity.favoritedPosition = -1;
                activity.unfavoritedPosition = activity.feedPosition;
            } else {
                Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT).show();
                activity.collectIcon.setBackgroundResource(R.drawable.favorite_yellow);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String strMsg) {
        activity.resultCode = "-1";
        Toast.makeText(activity, "取消收藏动态失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }
}
