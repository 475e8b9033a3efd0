/*
 * Applies the notification-count reply to MainActivity's notiNotification badge. The reply is
 * parsed into the activity's shared notiCountResponse, and the badge is then shown with the amount
 * or hidden.
 */
package com.neusoft.snap.activities;

import android.view.View;

import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class MainActivityNotifyCallback extends HttpResponseHandler {

    final MainActivity activity;

    MainActivityNotifyCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.notiCountResponse.parseJson(response);
        // A result other than "0" leaves the badge as it was. Amount "5" shows 5, amount "0" hides
        // it, and a failed request hides it too.
        if ("0".equals(activity.notiCountResponse.getResult())) {
            String count = activity.notiCountResponse.getAmount();
            if (!"0".equals(count)) {
                activity.notiNotification.setVisibility(View.VISIBLE);
                activity.notiNotification.setText(count);
            } else {
                activity.notiNotification.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.notiNotification.setVisibility(View.INVISIBLE);
    }
}
