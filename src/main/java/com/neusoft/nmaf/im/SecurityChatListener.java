/*
 * Subscription callback for one security circle: its cookie is the security chat app string plus
 * the id, and neither send method does anything.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

final class SecurityChatListener implements ImSender {
    final String securityId;

    SecurityChatListener(String securityId) {
        this.securityId = securityId;
    }

    @Override
    public String getCookie() {
        return Constant.App.SECURITY_CHAT_OPEN.getAppStr() + this.securityId;
    }

    @Override
    public void sendMessage(ReceivedMessageBean message) {
    }

    @Override
    public void sendText(String to) {
    }
}
