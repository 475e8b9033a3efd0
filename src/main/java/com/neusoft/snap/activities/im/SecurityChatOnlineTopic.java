package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class SecurityChatOnlineTopic implements com.neusoft.nmaf.im.ImSender {
    final SecurityChatActivity activity;

    SecurityChatOnlineTopic(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getCookie() {
        return com.neusoft.nmaf.im.Constant.Topic.TOPIC_ONLINE_CHANGE.getTopicStr() + activity.friendUserId;
    }

    /**
     * The online count arrives as text. It is parsed and posted as MSG_ONLINE_STATUS with an Integer obj;
     * non-numeric text is dropped silently.
     */
    @Override
    public void sendText(String text) {
        try {
            Integer peopleAmount = Integer.parseInt(text);
            Message msg = new Message();
            msg.what = SecurityChatActivity.MSG_ONLINE_STATUS;
            msg.obj = peopleAmount;
            activity.handler.sendMessage(msg);
        } catch (Exception err) {
        }
    }

    /**
     * Messages carry nothing for this topic; only sendText is used.
     */
    @Override
    public void sendMessage(ReceivedMessageBean messageBean) {
    }
}
