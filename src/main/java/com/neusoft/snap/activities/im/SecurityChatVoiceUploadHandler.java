/*
 * Handles the reply to a voice file upload in secure chat. On code 0 it marks the pending message
 * with the matching markId as type 1 and refreshes and scrolls the list. It then builds a
 * MessageFileInfo from the returned file id, the local file and the recorded duration, and sends
 * it through sendChatMessageRetry. A failure shows the response text as a toast.
 */
package com.neusoft.snap.activities.im;

import android.widget.Toast;

import com.neusoft.nmaf.im.beans.MessageFileInfo;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class SecurityChatVoiceUploadHandler extends HttpResponseHandler {
    final SecurityChatActivity activity;
    final String markId;
    final File file;
    final Double duration;
    final String messageTag;

    SecurityChatVoiceUploadHandler(SecurityChatActivity activity, String markId, File file, Double duration, String messageTag) {
        this.activity = activity;
        this.markId = markId;
        this.file = file;
        this.duration = duration;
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
                // Only the first matching message is updated, and the chat message is sent even if
                // none matches.
                for (ReceivedMessageBodyBean msg : this.activity.chatAdapter.getMessages()) {
                    if (msg.getMessage().getFmfb().getMarkId().equals(markId)) {
                        msg.setMessageType(1);
                        this.activity.chatAdapter.notifyDataSetChanged();
                        this.activity.messageList.setSelection(this.activity.messageList.getCount() - 1);
                        break;
                    }
                }
                // The file id is kept in lastMsgId and reused as the sent file's id.
                this.activity.lastMsgId = response.getJSONObject("data").getString("fileId");
                MessageFileInfo file = new MessageFileInfo();
                file.setId(this.activity.lastMsgId);
                file.setName(this.file.getName());
                file.setSize(this.file.length());
                // The extension is the text after the last dot, so voice.amr gives amr. With no
                // dot, the whole path is used.
                file.setExt(this.file.getPath().substring(this.file.getPath().lastIndexOf(".") + 1));
                // Voice notes are tagged with from "file", while uploaded images use "image".
                file.setFrom("file");
                file.setSecond(this.duration);
                this.activity.sendChatMessageRetry(this.activity.friendUserId, "[语音]", file, this.messageTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String responseString) {
        // responseString is shown unchanged.
        Toast.makeText(this.activity, responseString, Toast.LENGTH_SHORT).show();
    }
}
