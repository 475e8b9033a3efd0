package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

/**
 * Second-step callback. The outcome is ignored: onFinish always broadcasts delete success and
 * closes the screen.
 */
class MultiDeleteCallback extends HttpResponseHandler {
    final MultiDeleteHandler parent;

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

    }

    @Override
    public void onFinish() {
        PanHelper.broadcastMultiDeleteSuccess();
        parent.activity.finish();
    }
}
