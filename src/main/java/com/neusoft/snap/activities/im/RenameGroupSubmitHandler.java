/*
 * Handles the reply to the name update sent by the submit button. On success it logs the reply and
 * sends code 1 to the activity's handler, so onLayoutReady runs on the handler's thread. On
 * failure it shows a fixed toast after the base handling.
 */
package com.neusoft.snap.activities.im;

import android.util.Log;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class RenameGroupSubmitHandler extends HttpResponseHandler {
    final RenameGroupSubmitListener listener;

    RenameGroupSubmitHandler(RenameGroupSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Log.i("snap_im", "update_group_name:" + response);
        listener.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(Throwable t, String err) {
        super.onFailure(t, err);
        ToastUtil.showToast(listener.activity, "修改群组名称失败");
    }
}
