/*
 * Filters incoming one-to-one messages for the open conversation and forwards them to the
 * activity's UI handler. sendMessage accepts only messages on the receive-single-message topic
 * whose sender and recipient are the current user and the chat peer, in either direction. Each
 * accepted body is posted to uiHandler as what 1. getCookie names the same topic with "/" and the
 * peer id appended, and sendText does nothing.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;
import android.util.Log;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

/**
 * 单人消息处理器（ImSender 实现）
 * 
 * 处理单人聊天的消息推送逻辑
 */
class SingleMessageHandler implements ImSender {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity ChatActivity 引用
     */
    SingleMessageHandler(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void sendText(String text) {
    }
    
    @Override
    public void sendMessage(ReceivedMessageBean message) {
        Log.d("singleMessage--Handler", "单人聊天处理消息逻辑");
        // The destination is compared against the bare topic, without the "/userId" suffix that
        // getCookie adds.
        if (message.getDestination().equals(Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr())) {
            ReceivedMessageBodyBean content = message.getData();
            // 消息的接受者是Current User，而且发送者是chat option的用户时，或
            // 消息的接受者是chat option的用户，而且发送者是Current User
            if ((content.getRecipient().equals(activity.currentUserId)
                    && content.getSender().equals(activity.userId))
                    || (content.getRecipient().equals(activity.userId)
                    && content.getSender().equals(activity.currentUserId))) {
                try {
                    // Posting to uiHandler moves the handling onto that handler's thread instead
                    // of running it on the caller's thread; what = 1 tells the handler which kind
                    // of message this is.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = message.getData();
                    activity.uiHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr() + "/" + activity.userId;
    }
}
