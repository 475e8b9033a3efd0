/*
 * Forwards group messages to the chat screen. A push whose destination equals the topic plus this
 * group id is posted to uiHandler as what 1 with its body, and GroupChatMessageHandler decides
 * whether to add it. This listener stays registered after each message, and pushes for other
 * groups are ignored.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

class SingleMsgForGroupListener implements ImSender {
    final TalkGroupChatActivity activity;

    SingleMsgForGroupListener(TalkGroupChatActivity talkGroupChatActivity) {
        activity = talkGroupChatActivity;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr() + activity.groupId;
    }

    @Override
    public void sendText(String message) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean receivedMessageBean) {
        if (receivedMessageBean.getDestination().equals(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr() + activity.groupId)) {
            ReceivedMessageBodyBean input = receivedMessageBean.getData();
            Message btnMsg = new Message();
            btnMsg.what = 1;
            btnMsg.obj = input;
            activity.uiHandler.sendMessage(btnMsg);
        }
    }
}
