/*
 * Handles the response of a rename sent through ApiClient.postTask by RenameSubmitClickListener.
 * An errcode of "0" posts MSG_SUCCESS to RenameFileActivity's handler. Any other code shows the
 * server's errmsg, and a network failure shows a generic failure toast. It overrides the
 * one-argument onSuccess, unlike the list and upload callbacks, which use the status-code form.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class RenameCallback
extends HttpResponseHandler {

    final RenameSubmitClickListener owner;

    RenameCallback(RenameSubmitClickListener owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        String errorCode = JsonUtils.getString(response, "errcode");
        String errMessage = JsonUtils.getString(response, "errmsg");

        if (errorCode.equals("0")) {
            owner.activity.handler.sendEmptyMessage(RenameFileActivity.MSG_SUCCESS);

        } else {
            ToastUtil.showToast(owner.activity.getActivity(), errMessage);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);

        ToastUtil.showToast(owner.activity, "操作失败");
    }
}
