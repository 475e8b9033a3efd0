/*
 * Puts a prepared message into the chat. It adds the message to the adapter, scrolls the list to
 * the last row, and then sends it through ChatMessageHelper, so the message is shown before it is
 * sent.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

class MessageSaveTask implements Runnable {
    final ReceivedMessageBodyBean message;
    final ImageSaveRunnable owner;

    MessageSaveTask(ImageSaveRunnable imageSaveRunnable, ReceivedMessageBodyBean receivedMessageBodyBean) {
        owner = imageSaveRunnable;
        message = receivedMessageBodyBean;
    }

    @Override
    public void run() {
        owner.activity.messageAdapter.addMessage(message);
        owner.activity.messageListView.setSelection(owner.activity.messageListView.getCount() - 1);
        ChatMessageHelper.getInstance().sendMessage(message);
    }
}
