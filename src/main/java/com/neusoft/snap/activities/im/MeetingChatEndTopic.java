/*
 * Listens on the meeting chat-end topic, keyed by the topic string plus the suffix "meeting". When
 * a message arrives on exactly that destination, it asks the activity's IM client to unsubscribe
 * that same topic and suffix. Text and other destinations are ignored.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class MeetingChatEndTopic implements com.neusoft.nmaf.im.ImSender {
    final MeetingMsgListActivity activity;

    MeetingChatEndTopic(MeetingMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getCookie() {
        return com.neusoft.nmaf.im.Constant.Topic.MOBILE_CHAT_END.getTopicStr() + "meeting";
    }

    @Override
    public void sendText(String text) {
    }

    @Override
    public void sendMessage(ReceivedMessageBean messageBean) {
        if (messageBean.getDestination().equals(com.neusoft.nmaf.im.Constant.Topic.MOBILE_CHAT_END.getTopicStr() + "meeting")){
            activity.imClient.unsubscribeTopicWithSuffix(com.neusoft.nmaf.im.Constant.Topic.MOBILE_CHAT_END, "meeting");
        }
    }
}
