/*
 * Applies the unread-conversation count reply to MainActivity's feedNotification badge. The reply
 * is parsed into the shared feedCountResponse before any check is made.
 */
package com.neusoft.snap.activities;

import android.view.View;

import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

/**
 * 获取未处理的会话的消息数目
 */
class MainActivityUnreadCallback extends HttpResponseHandler {
    final MainActivity activity;

    MainActivityUnreadCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.feedCountResponse.parseJson(response);

        // A result other than "0" leaves the badge untouched. Amount "3" shows 3, amount "0" hides
        // the badge, and onFailure hides it as well.
        if ("0".equals(activity.feedCountResponse.getResult())) {
            String count = activity.feedCountResponse.getAmount();
            if (!"0".equals(count)) {
                activity.feedNotification.setVisibility(View.VISIBLE);
                activity.feedNotification.setText(count);
            } else {
                activity.feedNotification.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.feedNotification.setVisibility(View.INVISIBLE);
    }

}
