/*
 * Handles the reply to an image upload in secure chat. On code 0 it marks the pending message with
 * the matching markId as type 1, then refreshes and scrolls the list. It then builds a
 * MessageFileInfo from the server's image id and sizes plus the local file, and sends the chat
 * message through sendChatMessageFinal. Other codes and failures change nothing, and JSON errors
 * are only printed.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.beans.MessageFileInfo;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class SecurityChatImageUploadHandler extends HttpResponseHandler {
    final SecurityChatActivity activity;
    final String markId;
    final File file;
    final String messageTag;

    SecurityChatImageUploadHandler(SecurityChatActivity activity, String markId, File file, String messageTag) {
        this.activity = activity;
        this.markId = markId;
        this.file = file;
        this.messageTag = messageTag;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            if (response.getInt("code") == 0) {
                // Only the first message with the same markId is updated. If none matches, the
                // chat message is still sent.
                for (ReceivedMessageBodyBean msg : this.activity.chatAdapter.getMessages()) {
                    if (msg.getMessage().getFmfb().getMarkId().equals(markId)) {
                        msg.setMessageType(1);
                        this.activity.chatAdapter.notifyDataSetChanged();
                        this.activity.messageList.setSelection(this.activity.messageList.getCount() - 1);
                        break;
                    }
                }
                // The image id is stored in lastSentText and reused as the file id.
                this.activity.lastSentText = response.getJSONObject("data").getString("imageId");
                int imageWidth = response.getJSONObject("data").getInt("imageWidth");
                int imageHeight = response.getJSONObject("data").getInt("imageHeight");
                int mthumbnailWidth = response.getJSONObject("data").getInt("mthumbnailWidth");
                int mthumbnailHeight = response.getJSONObject("data").getInt("mthumbnailHeight");
                MessageFileInfo file = new MessageFileInfo();
                file.setId(this.activity.lastSentText);
                file.setName(this.file.getName());
                file.setSize(this.file.length());
                // The extension is the text after the last dot in the path, so photo.jpg gives
                // jpg. A path with no dot has lastIndexOf -1, so the whole path becomes the
                // extension.
                file.setExt(this.file.getPath().substring(this.file.getPath().lastIndexOf(".") + 1));
                file.setFrom("image");
                file.setImageWidth(imageWidth);
                file.setImageHeight(imageHeight);
                file.setMthumbnailWidth(mthumbnailWidth);
                file.setMthumbnailHeight(mthumbnailHeight);
                this.activity.sendChatMessageFinal(this.activity.friendUserId, "[图片]", file, this.messageTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String responseString) {
    }
}
