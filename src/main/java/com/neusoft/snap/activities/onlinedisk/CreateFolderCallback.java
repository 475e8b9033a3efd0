/*
 * Handles the server reply to a create-folder request made through
 * CreateFolderSubmitClickListener. When the reply's errcode is "0", it posts MSG_FINISH to the
 * activity's handler; otherwise it toasts the server's errmsg. A failed request shows a fixed
 * "creation failed" toast.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class CreateFolderCallback extends HttpResponseHandler {
    final CreateFolderSubmitClickListener owner;

    CreateFolderCallback(CreateFolderSubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        String errCode = JsonUtils.getString(response, "errcode");
        String errMsg = JsonUtils.getString(response, "errmsg");
        // The code is compared as a string, so a success reply must carry errcode exactly "0".
        if(errCode.equals("0")) {
            this.owner.activity.handler.sendEmptyMessage(CreateFolderActivity.MSG_FINISH);
        } else {
            ToastUtil.showToast(this.owner.activity, errMsg);
        }

    }

    @Override
    public void onFailure(Throwable error, String message) {
        super.onFailure(error, message);
        ToastUtil.showToast(this.owner.activity, "创建失败");
    }
}
