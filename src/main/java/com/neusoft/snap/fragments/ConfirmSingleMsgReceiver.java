/*
 * Waits for a confirmation on a topic built from the confirm-single-message topic and messageMap.
 * When a bean arrives on exactly that topic, it asks the fragment's IM client to remove that topic
 * with the same parameters.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

import java.util.Map;

/**
 * 确认
 */
class ConfirmSingleMsgReceiver implements ImSender {
    final ImFragment fragment;
    final Map messageMap;

    ConfirmSingleMsgReceiver(ImFragment fragment, Map messageMap) {
        this.fragment = fragment;
        this.messageMap = messageMap;
    }

    @Override
    public String getCookie() {
        return RandomStrings.buildTopic(Constant.Topic.CONFIRM_SINGLE_MSG.getTopicStr(),
                messageMap);
    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        // The topic is rebuilt on each call rather than stored. If the contents of messageMap
        // change after getCookie, the rebuilt topic no longer matches.
        if (bean.getDestination()
                .equals(
                        RandomStrings.buildTopic(
                                Constant.Topic.CONFIRM_SINGLE_MSG
                                        .getTopicStr(), messageMap))) {
            fragment.imClient.removeTopicWithParams(
                    Constant.Topic.CONFIRM_SINGLE_MSG, messageMap);
        }
    }

    @Override
    public void sendText(String text) {

    }
}
