/*
 * Sends a finished voice recording as a chat message. onRecordFinished builds a voice message for
 * the chat peer of the owning activity, adds it to the message list and scrolls to it, then hands
 * it to the shared message helper for sending.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.views.AudioRecorderButton;

/**
 * 语音录制回调
 * 处理语音录制完成后的消息发送
 */
class AudioRecordCallback implements AudioRecorderButton.AudioRecordListener {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    AudioRecordCallback(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRecordFinished(double time, String uri) {
        // Clears the activity's history-loaded flag whenever a new outgoing message enters the
        // list.
        activity.historyLoaded = false;
        ReceivedMessageBodyBean voiceMessage = ChatMessageHelper.getInstance()
                .createVoiceMessage(activity.userId, activity.userName,
                        activity.getChatType(), uri, time);
        activity.messageAdapter.addMessage(voiceMessage);
        // Selecting the row at count minus one brings the just-added voice message into view.
        activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
        ChatMessageHelper.getInstance().sendMessage(voiceMessage);
    }
}
