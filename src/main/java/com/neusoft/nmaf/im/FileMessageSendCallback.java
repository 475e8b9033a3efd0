/*
 * Handles the reply to a file upload that comes before sending a file message. A code of 0 stores
 * the server's fileId on the file bean and then hands the message body to dispatchMessage. A
 * non-zero code, a failed request or any exception reports a send failure for that body.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class FileMessageSendCallback extends HttpResponseHandler {
    final ChatSocketManager client;
    final ReceivedMessageFileBean fileBean;
    final ReceivedMessageBodyBean messageBody;

    FileMessageSendCallback(ChatSocketManager client, ReceivedMessageFileBean fileBean, ReceivedMessageBodyBean messageBody) {
        this.client = client;
        this.fileBean = fileBean;
        this.messageBody = messageBody;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // A missing code, data or fileId throws a JSONException, which the catch turns into a
            // send failure.
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");
                String fileId = data.getString("fileId");
                this.fileBean.setId(fileId);
                this.client.dispatchMessage(this.messageBody);
            } else {
                client.notifySendFailure(this.messageBody, "发送消息出错啦");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            client.notifySendFailure(this.messageBody, "发送消息出错啦");
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        client.notifySendFailure(this.messageBody, "发送消息出错啦");
    }

    @Override
    public void onFinish() {
    }
}
