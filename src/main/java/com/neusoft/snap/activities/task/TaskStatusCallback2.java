/*
 * Reports the outcome of a task edit request to the detail activity through handleEditResult. The
 * progress bar is shown while the request runs. Code 0 passes true, and any other code or a failed
 * request passes false.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class TaskStatusCallback2 extends HttpResponseHandler {

    final TaskDetailInfoActivity activity;

    TaskStatusCallback2(TaskDetailInfoActivity activity) {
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
            // A reply without "code" throws JSONException, which is printed without calling
            // handleEditResult, so neither outcome is reported.
            if (content.getInt("code") == 0) {
                activity.handleEditResult(true);
            } else {
                activity.handleEditResult(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, String content) {
        activity.handleEditResult(false);
    }

    @Override
    public void onFinish() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
