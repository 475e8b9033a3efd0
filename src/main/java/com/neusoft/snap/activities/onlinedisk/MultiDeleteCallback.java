/*
 * Receives the reply to the delete request that MultiDeleteHandler posts and reports the result on
 * MultiFileActivity. onFailure only records a flag, and onFinish reads that flag to choose what to
 * report.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * Second-step callback. onFinish always closes the screen and broadcasts delete success only when
 * the request did not fail.
 */
class MultiDeleteCallback extends HttpResponseHandler {
    final MultiDeleteHandler parent;
    /**
     * Stays false unless onFailure ran. onSuccess does not read the reply, so any success response
     * counts as done.
     */
    private boolean failed;

    MultiDeleteCallback(MultiDeleteHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) {
        super.onSuccess(statusCode, content);

    }

    @Override
    public void onFailure(Throwable error, String content) {
        failed = true;
    }

    @Override
    public void onFinish() {
        if (failed) {
            // The toast is shown before the activity finishes, and it stays visible after the
            // screen closes.
            Toast.makeText(parent.activity, "操作失败", Toast.LENGTH_SHORT).show();
        } else {
            PanHelper.broadcastMultiDeleteSuccess();
        }
        parent.activity.finish();
    }
}
