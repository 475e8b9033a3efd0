/*
 * Listener on the mobile-offline IM topic for ImFragment; it broadcasts a UIEvent of type
 * OfflineMsg through UIEventManager. A text payload raises the event unless it equals the value of
 * SystemUtil.getUtdid. A structured message raises it when its destination exactly equals the
 * topic string.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.SystemUtil;

class OfflineMsgTopicListener implements ImSender {
    final ImFragment fragment;

    OfflineMsgTopicListener(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void sendText(String txt) {
        // Text equal to the value from SystemUtil.getUtdid raises no event; any other text,
        // including null, goes through StringUtils.isEqual and raises one when they differ.
        if (!StringUtils
                .isEqual(txt,
                        SystemUtil.getUtdid(SnapApplication
                                .getContext()))) {
            UIEvent uiEvent = new UIEvent();
            uiEvent.setType(UIEventType.OfflineMsg);
            UIEventManager.getInstance().broadcast(uiEvent);
        }
    }

    @Override
    public void sendMessage(ReceivedMessageBean message) {
        // This uses exact equality, unlike the prefix test that LastChatListTopicListener applies
        // to its topic.
        if (message.getDestination().equals(
                Constant.Topic.MOBILE_OFFLINE.getTopicStr())) {
            message.getData();
            UIEvent uiEvent = new UIEvent();
            // The broadcast event carries only its type and no message data.
            uiEvent.setType(UIEventType.OfflineMsg);
            UIEventManager.getInstance().broadcast(uiEvent);
        }

    }

    @Override
    public String getCookie() {
        return Constant.Topic.MOBILE_OFFLINE.getTopicStr();
    }
}
