/*
 * Listens on the secure-chat open app channel of the current peer, keyed by the channel string
 * plus friendUserId, mirroring the close-channel listener. getCookie and the destination check
 * must build the same key for the unsubscribe to fire. Text is ignored.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

class SecurityChatOpenTopic implements com.neusoft.nmaf.im.ImSender {
    final SecurityChatActivity activity;

    SecurityChatOpenTopic(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getCookie() {
        return Constant.App.SECURITY_CHAT_OPEN.getAppStr() + activity.friendUserId;
    }

    @Override
    public void sendText(String text) {
    }

    /**
     * Works once: the first message on the open destination for the peer unsubscribes it. Other
     * destinations are ignored.
     */
    @Override
    public void sendMessage(ReceivedMessageBean messageBean) {
        if (messageBean.getDestination().equals(Constant.App.SECURITY_CHAT_OPEN.getAppStr() + activity.friendUserId)) {
            activity.imManager.unsubscribeApp(Constant.App.SECURITY_CHAT_OPEN, activity.friendUserId);
        }
    }
}
