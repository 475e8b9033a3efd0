/*
 * Listens on the chat-start topic for the current chat partner and drops that subscription once a
 * message addressed to it arrives. It follows the same pattern as the chat-end listener but also
 * writes log lines.
 */
package com.neusoft.snap.activities.im;

import android.util.Log;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class ChatStartListener implements ImSender
{
    final ChatActivity activity;

    ChatStartListener(ChatActivity chatActivity)
    {
        super();
        activity = chatActivity;
    }

    @Override
    public String getCookie()
    {
        // getCookie logs a debug line on every call before returning the topic plus userId.
        Log.d("Chat-Single", "\u5355\u4EBA\u83B1\u7279unsub////");
        return (new StringBuilder(String.valueOf(Constant.Topic.MOBILE_CHAT_START.getTopicStr()))).append(activity.userId).toString();
    }

    @Override
    public void sendText(String s)
    {
    }

    @Override
    public void sendMessage(ReceivedMessageBean received)
    {
        Log.d("\u5355\u4EBA\u804A\u5929", "Starting...");
        Log.e("wm_tag", "Start chat");
        // Only an exact match of topic plus userId triggers the unsubscribe, while the two log
        // lines above run for every message.
        if(received.getDestination().equals((new StringBuilder(String.valueOf(Constant.Topic.MOBILE_CHAT_START.getTopicStr()))).append(activity.userId).toString()))
            activity.chatSession.unsubscribeTopicWithSuffix(Constant.Topic.MOBILE_CHAT_START, activity.userId);
    }
}
