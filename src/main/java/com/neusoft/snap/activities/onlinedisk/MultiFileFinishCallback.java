package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

/**
 * 多选文件操作的后续请求回调，结束后关闭界面
 */
class MultiFileFinishCallback
extends HttpResponseHandler {
    /**
     * Gives access to the screen that must be closed.
     */
    final MultiFileRequestCallback owner;

    MultiFileFinishCallback(MultiFileRequestCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStart() {

        // do nothing...
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        // do nothing...
    }

    @Override
    public void onFailure(Throwable throwable, String responseString) {

        // do nothing...
    }

    /**
     * Closing happens here, so the success and failure handlers can stay empty.
     */
    @Override
    public void onFinish() {

        PanHelper.broadcastMultiDeleteSuccess();
        owner.activity.finish();
    }
};
