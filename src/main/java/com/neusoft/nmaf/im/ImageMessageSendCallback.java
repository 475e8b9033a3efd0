/*
 * Handles the reply to an image upload that comes before sending an image message. A code of 0
 * copies the image id, image size and thumbnail size from data into the file bean and then hands
 * the message body to dispatchMessage. Any other code, a failed request or an exception reports a
 * send failure.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONObject;

class ImageMessageSendCallback extends HttpResponseHandler {
    final ChatSocketManager client;
    final ReceivedMessageFileBean fileBean;
    final ReceivedMessageBodyBean messageBody;

    ImageMessageSendCallback(ChatSocketManager client, ReceivedMessageFileBean fileBean, ReceivedMessageBodyBean messageBody) {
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
            int code = response.getInt("code");
            if (code == 0) {
                // All five values are read before any setter runs, so a missing or non-integer
                // field throws into the catch and leaves the file bean unchanged. For example,
                // data {imageId:"i1", imageWidth:800, imageHeight:600, mthumbnailWidth:200,
                // mthumbnailHeight:150} sets all five.
                JSONObject data = response.getJSONObject("data");
                String imageId = data.getString("imageId");
                int imageWidth = response.getJSONObject("data").getInt("imageWidth");
                int imageHeight = response.getJSONObject("data").getInt("imageHeight");
                int mthumbnailWidth = response.getJSONObject("data").getInt("mthumbnailWidth");
                int mthumbnailHeight = response.getJSONObject("data").getInt("mthumbnailHeight");
                this.fileBean.setId(imageId);
                this.fileBean.setImageWidth(imageWidth);
                this.fileBean.setImageHeight(imageHeight);
                this.fileBean.setMthumbnailWidth(mthumbnailWidth);
                this.fileBean.setMthumbnailHeight(mthumbnailHeight);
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
