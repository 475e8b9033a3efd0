/*
 * Handles the reply to a restart-task request by showing a confirm dialog titled with the restart
 * text and hiding the progress bar once the request ends. Both outcomes pass action 1. Code 0
 * shows the restart success text, and other codes show the server's "msg".
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.snap.R;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RestartTaskCallback extends HttpResponseHandler {
    final TaskDetailInfoActivity activity;

    RestartTaskCallback(TaskDetailInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) {
        try {
            // A reply lacking "code" or "msg" throws JSONException, which is only printed.
            // onFailure is empty too, so in those cases no dialog appears.
            if (content.getInt("code") == 0) {
                activity.showConfirmDialog(activity.getString(R.string.restarttask), activity.getString(R.string
                        .restartsuccess), 1);
            } else {
                activity.showConfirmDialog(activity.getString(R.string.restarttask), content.getString("msg"), 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, String content) {
    }

    @Override
    public void onFinish() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
