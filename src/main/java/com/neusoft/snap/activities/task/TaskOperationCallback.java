/*
 * HTTP callback for a task operation, where mode decides what happens when the request ends.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class TaskOperationCallback extends HttpResponseHandler {

    @Override
    public void onStart() {
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject respObject) {
        try {
            // A non-zero code is routed through onFailure, so it adds one retry just as a failed
            // request does. A missing code is only printed.
            if (respObject.getInt("code") != 0)
                onFailure(null, respObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.retryCount++;
    }

    @Override
    public void onFinish() {
        // For every mode except 2, the result goes to handleEditResult(true); for mode 2, this
        // callback only hides the progress bar.
        if (mode != 2)
            activity.handleEditResult(true);
        else if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.INVISIBLE);
    }


    final TaskDetailInfoActivity activity;
    final int mode;

    TaskOperationCallback(TaskDetailInfoActivity detailActivity, int operationMode) {
        activity = detailActivity;
        mode = operationMode;
    }
}
