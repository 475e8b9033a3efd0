/*
 * Acts as a one-shot listener for the group chat end topic. getCookie names the topic plus the
 * group id, and the first message delivered removes this listener from the client without being
 * read. GroupChatEndSubscriber creates and registers it.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class GroupChatEndListener implements ImSender {

    final GroupChatEndSubscriber parent;

    GroupChatEndListener(GroupChatEndSubscriber groupChatEndSubscriber) {
        parent = groupChatEndSubscriber;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr() + parent.activity.groupId;
    }

    @Override
    public void sendText(String message) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean receivedMessageBean) {
        parent.activity.imClient.removeTopicCallback(this);
    }

}
