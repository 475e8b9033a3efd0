/*
 * Receives the unread-messages reply for the current chat partner, hands its body to the
 * activity's UI handler and then stops listening on that topic.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

class ChatUnreadListener implements ImSender
{
    final ChatActivity activity;

    ChatUnreadListener(ChatActivity chatActivity)
    {
        super();
        activity = chatActivity;
    }

    @Override
    public String getCookie()
    {
        return (new StringBuilder(String.valueOf(Constant.Topic.MOBILE_CHAT_UNREAD.getTopicStr()))).append(activity.userId).toString();
    }

    @Override
    public void sendText(String s)
    {
    }

    @Override
    public void sendMessage(ReceivedMessageBean received)
    {
        // The destination must equal the topic string followed by userId exactly; anything else is
        // ignored.
        if(received.getDestination().equals((new StringBuilder(String.valueOf(Constant.Topic.MOBILE_CHAT_UNREAD.getTopicStr()))).append(activity.userId).toString()))
            try
            {
            	ReceivedMessageBodyBean body = received.getData();
                // The body reaches the handler as message what 0, so it is processed on the
                // handler's thread rather than the caller's.
                Message message = new Message();
                message.what = 0;
                message.obj = body;
                activity.uiHandler.sendMessage(message);
                // Unsubscribing comes after posting, so if anything before it throws, the
                // exception is printed and the subscription stays active.
                activity.chatSession.unsubscribeTopicWithSuffix(Constant.Topic.MOBILE_CHAT_UNREAD, activity.userId);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
    }
}
