/*
 * Applies the server reply to a favorite request on FeedDetailActivity. Code "0" marks the feed
 * favorited, shows the yellow icon and records feedPosition in favoritedPosition. Any other code
 * shows the server message and puts the icon back to gray. A network failure only sets code "-1"
 * and shows a toast.
 */
package com.neusoft.snap.activities.feed;

import android.util.Log;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteAddCallback extends HttpResponseHandler {
    final FeedDetailActivity activity;
    FavoriteAddCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
            activity.resultCode = response.getString("code");
            activity.resultMsg = response.getString("msg");

            if ("0".equals(activity.resultCode)) {
                Log.e("动态详情页", "收藏成功");
                activity.feedDetail.setFavoriteFlag("true");
                activity.collectIcon.setBackgroundResource(R.drawable.favorite_yellow);
                activity.favoritedPosition = activity.feedPosition;
            } else {
                Log.e("动态详情页", "收藏失败");
                Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT).show();
                // Gray is the not-favorited look, the same one FavoriteCancelCallback sets after a
                // successful cancel.
                activity.collectIcon.setBackgroundResource(R.drawable.favorite_gray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String strMsg) {
        activity.resultCode = "-1";
        Toast.makeText(activity, "收藏动态失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }
}
