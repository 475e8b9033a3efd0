/*
 * Turns the server's JSON reply to an IM request into an ImSendCallback result delivered through
 * UIEventManager. A code of 0 counts as success with null data, and any other code reports -1 with
 * the server's msg. A parse exception or network failure reports -1 with a fixed failure text.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

  final class SendCallback extends HttpResponseHandler {
    final ImSendCallback callback;
    SendCallback(ImSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResponse(int statusCode, JSONObject response) {
        try {
            int code = JsonUtils.getIntOrDefault(response, "code", 0);
            String msg = JsonUtils.getString(response, "msg");
            if (code == 0) {
                UIEventManager.getInstance().sendSuccessCallBack(callback, null);
            } else {
                // The server's code is not passed on; the caller always sees -1.
                UIEventManager.getInstance().sendErrorCallBack(callback, -1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIEventManager.getInstance().sendErrorCallBack(callback, -1, "操作失败");
        }
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        throwable.printStackTrace();
        UIEventManager.getInstance().sendErrorCallBack(callback, -1, "操作失败");
    }
}
