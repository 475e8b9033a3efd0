/*
 * Listens for the group chat start topic. On a message whose destination begins with that topic,
 * it unsubscribes the topic for the current group id.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class GroupChatStartListener implements ImSender {

    final TalkGroupChatActivity activity;

    GroupChatStartListener(TalkGroupChatActivity talkGroupChatActivity) {
        activity = talkGroupChatActivity;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr() + activity.groupId;
    }

    @Override
    public void sendText(String message) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean receivedMessageBean) {
        // This is a prefix match, so it does not check which group the message names.
        if (receivedMessageBean.getDestination().startsWith(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr())) {
            activity.imClient.unsubscribeTopicWithSuffix(Constant.Topic.MOBILE_GROUP_CHAT_START, activity.groupId);
        }
    }
}
