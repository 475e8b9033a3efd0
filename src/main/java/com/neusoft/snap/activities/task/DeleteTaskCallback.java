/*
 * Handles the server reply to a delete-task request. It shows the progress bar when the request
 * starts and hides it when the request finishes. Code 0 shows the delete success text with action
 * 5. Any other code shows the server's "msg" with action 10.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.snap.R;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteTaskCallback extends HttpResponseHandler {
    final TaskDetailInfoActivity activity;

    DeleteTaskCallback(TaskDetailInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) {
        try {
            // A reply missing "code" or "msg" throws JSONException, which is only printed.
            // onFailure is empty, so a failed request only hides the bar.
            if (content.getInt("code") == 0) {
                activity.showConfirmDialog(activity.getString(R.string.deletetask), activity.getString(R.string
                        .deletetasksuccess), 5);
            } else {
                activity.showConfirmDialog(activity.getString(R.string.deletetask), content.getString("msg"), 10);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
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
