/*
 * HTTP callback that stores the parsed notification-count response on the main task activity and
 * sets the notification badge from it.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.NotiCountResponse;

import org.json.JSONObject;

class NotiCountCallback extends HttpResponseHandler {


    @Override
    public void onSuccess(int statusCode, JSONObject respObject) {
        activity.notiCountResponse = new NotiCountResponse();
        activity.notiCountResponse.parseJson(respObject);
        // The badge changes only when the result field is "0". An amount of "0" hides it, and any
        // other amount, such as "3", is shown as its text; any other result leaves the badge as it
        // was.
        if ("0".equals(activity.notiCountResponse.getResult())) {
            String notiAmount = activity.notiCountResponse.getAmount();
            if ("0".equals(activity.notiCountResponse.getAmount())) {
                activity.notiBadge.setVisibility(View.INVISIBLE);
            } else {
                activity.notiBadge.setVisibility(View.VISIBLE);
                activity.notiBadge.setText(notiAmount);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A failed request hides the badge.
        activity.notiBadge.setVisibility(View.INVISIBLE);
    }

    NotiCountCallback(TaskMainActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskMainActivity activity;
}
