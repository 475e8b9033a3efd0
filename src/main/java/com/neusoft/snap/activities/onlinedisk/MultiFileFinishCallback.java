/*
 * Completes the second request of a multi-file operation started by MultiFileRequestCallback.
 * onFailure only records the failure. onFinish then either shows a failure toast or broadcasts the
 * multi-delete success, and closes the MultiFileActivity in both cases.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * 多选文件操作的后续请求回调，结束后关闭界面
 */
class MultiFileFinishCallback
extends HttpResponseHandler {
    final MultiFileRequestCallback owner;

    /**
     * Set only in onFailure and read in onFinish, so the outcome depends on onFailure running
     * before onFinish.
     */
    private boolean failed;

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
        // The response body is not checked; any successful HTTP response counts as success in
        // onFinish.
        super.onSuccess(statusCode, response);
        // do nothing...
    }

    @Override
    public void onFailure(Throwable throwable, String responseString) {

        failed = true;
    }

    /**
     * Closing happens here; the success broadcast is sent only when the request did not fail.
     */
    @Override
    public void onFinish() {

        if (failed) {
            Toast.makeText(owner.activity, "操作失败", Toast.LENGTH_SHORT).show();
        } else {
            PanHelper.broadcastMultiDeleteSuccess();
        }
        owner.activity.finish();
    }
};
