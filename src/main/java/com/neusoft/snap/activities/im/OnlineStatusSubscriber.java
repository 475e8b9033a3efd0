/*
 * One-shot subscriber for the friend's online status that reacts only to messages on the status
 * topic suffixed with friendUserId. It forwards the first entry's online value to the activity's
 * handler as message 3 and then unsubscribes from that topic.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.List;

/**
 * 在线状态通知订阅者
 */
class OnlineStatusSubscriber implements ImSender {
    final SecurityChatActivity activity;

    OnlineStatusSubscriber(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr() + activity.friendUserId;
    }

    @Override
    public void sendText(String text) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean msg_body) {
        if (msg_body.getDestination().equals(Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr() + activity.friendUserId)) {
            List<ReceivedMessageBodyBean> datas = msg_body.getData().getDatas();
            // -2 is sent when the reply has no entries, so the handler receives a value either
            // way.
            Integer online = -2;    //默认值
            if (datas.size() > 0) {
                online = datas.get(0).getOnline();
            }
            Message message = new Message();
            message.what = 3;
            message.obj = online;
            activity.handler.sendMessage(message);

            // Because it unsubscribes after the first matching reply, this subscriber receives no
            // later status pushes.
            activity.imManager.unsubscribeTopicWithSuffix(Constant.Topic.GET_USERS_ONLINE_STATUS, activity.friendUserId);
        }
    }

}
