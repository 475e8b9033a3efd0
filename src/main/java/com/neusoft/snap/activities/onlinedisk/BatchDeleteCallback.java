/*
 * Receives the reply to the request that BatchDeleteHandler posts. onFailure only sets a flag, and
 * onFinish reads that flag later.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

/**
 * Second-step callback. onFinish always closes tracked screens and broadcasts move success
 * only when the request did not fail.
 */
class BatchDeleteCallback extends HttpResponseHandler {
    final BatchDeleteHandler parent;
    /**
     * Stays false unless onFailure ran. onSuccess leaves it untouched, so any success response
     * counts as a success.
     */
    private boolean failed;

    BatchDeleteCallback(BatchDeleteHandler parent) {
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
        PanHelper.finishActivities(PanHelper.getActivities());
        if (!failed) {
            PanHelper.broadcastPanMoveSuccess();
        }
    }
}
