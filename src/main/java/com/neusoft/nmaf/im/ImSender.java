/*
 * Declares sending raw text and message beans, plus access to a cookie string.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

public interface ImSender {

    void sendText(String content);

    void sendMessage(ReceivedMessageBean msg);

    String getCookie();
}
