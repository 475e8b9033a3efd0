/*
 * Listens on the chat-end topic for the current chat partner and unsubscribes from it once a
 * matching message arrives, so the subscription is dropped after its first match.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class ChatEndListener implements ImSender
{

    final ChatActivity activity;

    ChatEndListener(ChatActivity chatActivity)
    {
        super();
        activity = chatActivity;
    }

    @Override
    public String getCookie()
    {
        // The cookie is the topic string with userId appended, and sendMessage rebuilds that same
        // string to recognise its own destination.
        return (new StringBuilder(String.valueOf(Constant.Topic.MOBILE_CHAT_END.getTopicStr()))).append(activity.userId).toString();
    }

    @Override
    public void sendText(String s)
    {
    }

    @Override
    public void sendMessage(ReceivedMessageBean received)
    {
        // Destinations for other users or topics are ignored.
        if(received.getDestination().equals((new StringBuilder(String.valueOf(Constant.Topic.MOBILE_CHAT_END.getTopicStr()))).append(activity.userId).toString()))
            activity.chatSession.unsubscribeTopicWithSuffix(Constant.Topic.MOBILE_CHAT_END, activity.userId);
    }
}
