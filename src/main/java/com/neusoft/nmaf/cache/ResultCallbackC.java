package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Turns a plain code/msg response into a success or failure call on the ImSendCallback.
 */
final class ResultCallbackC extends HttpResponseHandler {

    ResultCallbackC(ImSendCallback callback) {
        this.callback = callback;
    }

    public void onResponse(int statusCode, JSONObject response) {
        try {
            int code = JsonUtils.getIntOrDefault(response, "code", 0);
            String msg = JsonUtils.getString(response, "msg");
            // A missing "code" defaults to 0 and is treated as success. Any nonzero code is
            // reported as -1 together with the server's msg.
            if (code != 0)
                UIEventManager.getInstance().sendErrorCallBack(callback, -1, msg);
            else {
                UIEventManager.getInstance().sendSuccessCallBack(callback, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIEventManager.getInstance().sendErrorCallBack(callback, -1, "操作失败");
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        // Network failures and parse errors both report -1 with a fixed message.
        UIEventManager.getInstance().sendErrorCallBack(callback, -1, "操作失败");
    }

    final ImSendCallback callback;
}
