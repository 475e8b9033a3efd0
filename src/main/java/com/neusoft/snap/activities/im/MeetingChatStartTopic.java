/*
 * Listens on the meeting chat-start topic, keyed by the topic string plus "meeting". A message on
 * exactly that destination makes it unsubscribe the same topic and suffix through the activity's
 * IM client, and text is ignored. The cookie lookup and every incoming message also write log
 * lines.
 */
package com.neusoft.snap.activities.im;

import android.util.Log;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class MeetingChatStartTopic implements com.neusoft.nmaf.im.ImSender {
    final MeetingMsgListActivity activity;

    MeetingChatStartTopic(MeetingMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getCookie() {
        Log.d("Chat-Single","单人莱特unsub////");
        return com.neusoft.nmaf.im.Constant.Topic.MOBILE_CHAT_START.getTopicStr() + "meeting";
    }

    @Override
    public void sendText(String text) {
    }

    @Override
    public void sendMessage(ReceivedMessageBean messageBean) {
        Log.d("单人聊天","Starting...");
        Log.e("wm_tag","Start chat");
        if (messageBean.getDestination().equals(com.neusoft.nmaf.im.Constant.Topic.MOBILE_CHAT_START.getTopicStr() + "meeting")) {
            activity.imClient.unsubscribeTopicWithSuffix(com.neusoft.nmaf.im.Constant.Topic.MOBILE_CHAT_START, "meeting");
        }
    }
}
