package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

/**
 * Second-step callback. The outcome is ignored: onFinish always closes tracked screens and
 * broadcasts move success.
 */
class BatchCopyCallback extends HttpResponseHandler {
    final BatchCopyHandler parent;

    BatchCopyCallback(BatchCopyHandler parent) {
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

    }

    @Override
    public void onFinish() {
        // This runs even when the second request failed.
        PanHelper.finishActivities(PanHelper.getActivities());
        PanHelper.broadcastPanMoveSuccess();
    }
}
