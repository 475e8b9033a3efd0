/*
 * Handles the server reply to an accept-task request for the task detail screen by turning the
 * JSON result into a confirm dialog and hiding the progress bar once the request ends. Code 0
 * shows the accept success text and passes action 6 to showConfirmDialog. Any other code shows the
 * server's "msg" with action 10.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.snap.R;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class AcceptTaskCallback extends HttpResponseHandler {
    final TaskDetailInfoActivity activity;

    AcceptTaskCallback(TaskDetailInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) {
        try {
            // A reply without "code" or "msg" throws JSONException, which is only printed, so no
            // dialog appears.
            if (content.getInt("code") == 0) {
                activity.showConfirmDialog(activity.getString(R.string.accepttask), activity.getString(R.string
                        .accepttasksuccess), 6);
            } else {
                activity.showConfirmDialog(activity.getString(R.string.accepttask), content.getString("msg"), 10);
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
