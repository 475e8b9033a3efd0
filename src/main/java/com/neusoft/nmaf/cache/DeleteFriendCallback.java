/*
 * Turns the HTTP reply to a delete request into a UIEventManager callback. A code of 0 means
 * success with no data. Any other code, a parse error or a transport failure reports error -3 with
 * one fixed message.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Maps the response to success or a failure with code -3.
 */
final class DeleteFriendCallback extends HttpResponseHandler {

    DeleteFriendCallback(ImSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 针对自定义状态码的处理方式.处理返回结果
     */
    @Override
    public void onResponse(int statusCode, JSONObject response) {
        try {
            // A reply without "code" counts as 0, that is, success.
            int code = JsonUtils.getIntOrDefault(response, "code", 0);
            String msg = JsonUtils.getString(response, "msg");
            // The server's msg is not passed on. Every failure path reports -3 with the same fixed
            // text.
            if (code != 0) {
                UIEventManager.getInstance().sendErrorCallBack(callback, -3, "操作失败");
            } else {
                UIEventManager.getInstance().sendSuccessCallBack(callback, null);
            }
        } catch (Exception e) {
            // Any exception while reading the reply becomes the same -3 failure.
            e.printStackTrace();
            UIEventManager.getInstance().sendErrorCallBack(callback, -3, "操作失败");
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Called for transport failures, with no reply to read.
        error.printStackTrace();
        UIEventManager.getInstance().sendErrorCallBack(callback, -3, "操作失败");
    }

    final ImSendCallback callback;
}
