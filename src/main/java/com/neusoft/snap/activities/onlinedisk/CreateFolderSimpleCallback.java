/*
 * Handles a create-folder reply by treating any successful response as done and posting MSG_FINISH
 * without reading errcode. A failed request shows a fixed "creation failed" toast instead.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class CreateFolderSimpleCallback extends HttpResponseHandler {
    final CreateFolderSubmitClickListener owner;

    CreateFolderSimpleCallback(CreateFolderSubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.owner.activity.handler.sendEmptyMessage(CreateFolderActivity.MSG_FINISH);
    }

    @Override
    public void onFailure(Throwable error, String message) {
        super.onFailure(error, message);
        ToastUtil.showToast(this.owner.activity, "创建失败");
    }
}
