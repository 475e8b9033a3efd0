/*
 * HTTP callback for one status request on the task detail page. It shows the progress bar while
 * the request runs and tallies the outcome in the activity's pendingEditCount and retryCount.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class TaskStatusCallback extends HttpResponseHandler {

    @Override
    public void onStart() {
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject respObject) {
        try {
            // A code of 0 counts one pending edit as done, and any other code adds a retry. If
            // "code" is missing, the JSONException is only printed and neither counter moves.
            int returnCode = respObject.getInt("code");
            if (returnCode == 0)
                activity.pendingEditCount--;
            else
                activity.retryCount++;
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
        // The progress bar is hidden with GONE after every outcome, when one is set.
        if (activity.progressBar != null)
            activity.progressBar.setVisibility(View.GONE);
    }


    final TaskDetailInfoActivity activity;

    TaskStatusCallback(TaskDetailInfoActivity detailActivity) {
        activity = detailActivity;
    }
}
