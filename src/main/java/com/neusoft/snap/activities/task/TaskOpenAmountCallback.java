/*
 * Updates the open-task count badge on the waiting-tasks screen from a server reply. The reply is
 * parsed into openAmountResponse. The count is shown only when the result is "0" and the amount is
 * not "0". A zero count, an error result or a failed request hides the badge.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class TaskOpenAmountCallback extends HttpResponseHandler {

    final TaskWaitTodoActivity activity;

    TaskOpenAmountCallback(TaskWaitTodoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObj) {
        activity.openAmountResponse.parseJson(jsonObj);
        if ("0".equals(activity.openAmountResponse.getResult())) {
            // The amount is compared as text, so only the exact string "0" hides the badge.
            if ("0".equals(activity.openAmountResponse.getOpenAmount())) {
                activity.openAmountText.setVisibility(View.INVISIBLE);
            } else {
                activity.openAmountText.setText(activity.openAmountResponse.getOpenAmount());
                activity.openAmountText.setVisibility(View.VISIBLE);
            }
        } else {
            activity.openAmountText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailure(Throwable exception, String content) {
        activity.openAmountText.setVisibility(View.INVISIBLE);
    }
}
