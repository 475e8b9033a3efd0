/*
 * Handles the reply that assigns a uid to an outgoing message. On an accepted errcode it stores
 * the uid on the message's fmfb bean and dispatches the body. Otherwise the body is failed with
 * the server's errmsg, and a failed request or an exception fails it with a fixed text.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class MessageUidCallback extends HttpResponseHandler {
    final ChatSocketManager client;
    final ReceivedMessageBodyBean messageBody;

    MessageUidCallback(ChatSocketManager client, ReceivedMessageBodyBean messageBody) {
        this.client = client;
        this.messageBody = messageBody;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            int errcode = response.getInt("errcode");
            String errorMsg = com.neusoft.snap.utils.JsonUtils.getString(response, "errmsg");
            // errcode -6 is accepted as success as well
            if (errcode != 0 && -6 != errcode) {
                this.client.notifySendFailure(this.messageBody, errorMsg);
            } else {
                // The uid is read from the top level of the reply; if it is missing, the catch
                // reports a failure.
                String uid = response.getString("uid");
                this.messageBody.getMessage().getFmfb().setuId(uid);
                this.client.dispatchMessage(this.messageBody);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.client.notifySendFailure(this.messageBody, "发送消息出错啦");
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        this.client.notifySendFailure(this.messageBody, "发送消息出错啦");
    }

    @Override
    public void onFinish() {
    }
}
