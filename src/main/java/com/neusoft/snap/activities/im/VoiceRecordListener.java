/*
 * Turns a finished voice recording into a voice message in the group chat. It builds the message
 * from the file and its duration, appends it to the list, scrolls to it and sends it.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.views.AudioRecorderButton;

class VoiceRecordListener implements AudioRecorderButton.AudioRecordListener {
    final TalkGroupChatActivity activity;

    VoiceRecordListener(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void onRecordFinished(double seconds, String filePath) {
        // autoScroll is cleared before the message is added; the scroll to the new last row is
        // done directly below instead.
        this.activity.autoScroll = false;
        ReceivedMessageBodyBean message = ChatMessageHelper.getInstance().createVoiceMessage(this.activity.groupId, this.activity.groupName, this.activity.getChatType(), filePath, seconds);
        this.activity.messageAdapter.addMessage(message);
        this.activity.messageListView.setSelection(this.activity.messageListView.getCount() - 1);
        ChatMessageHelper.getInstance().sendMessage(message);
    }
}
