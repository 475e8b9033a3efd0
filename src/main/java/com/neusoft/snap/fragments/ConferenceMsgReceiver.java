/*
 * Receives messages on the teleconference topic and rebroadcasts each non-empty one as a
 * ConferenceMsg UI event. The event carries the conference id and conference type from the message
 * body. getCookie and sendMessage use the same topic string, so a bean whose destination does not
 * match it is ignored.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

class ConferenceMsgReceiver implements ImSender {
    final ImFragment fragment;

    ConferenceMsgReceiver(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.TELE_CONFRENCE.getTopicStr();
    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        if (bean.getDestination().equals(Constant.Topic.TELE_CONFRENCE
                .getTopicStr())) {
            // A content length of the string "0" marks a delivery with no body, so it is dropped
            // before getData is read.
            if (bean.getContentLength().equals("0")) {
                return;
            }
            ReceivedMessageBodyBean messageBodyBean = bean.getData();
            String conferenceId = messageBodyBean.getTeleconfrenceId();
            String conferenceType = messageBodyBean.getConferenceType();
            UIEvent uiEvent = new UIEvent();
            uiEvent.setType(UIEventType.ConferenceMsg);
            uiEvent.putData("conferenceId", conferenceId);
            uiEvent.putData("conferenceType", conferenceType);
            UIEventManager.getInstance().broadcast(uiEvent);
        }

    }

    @Override
    public void sendText(String text) {

    }
}
