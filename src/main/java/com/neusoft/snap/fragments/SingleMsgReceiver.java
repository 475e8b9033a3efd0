/*
 * Receives one-to-one chat messages on the single-message topic. For each non-empty bean it sends
 * an unread-clear request for the bean's id, then passes the bean to the fragment's
 * handleSingleMessage.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

/**
 * 单聊的消息接收器
 */
class SingleMsgReceiver implements ImSender {
    final ImFragment fragment;

    SingleMsgReceiver(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr();
    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        if (bean.getDestination().equals(Constant.Topic.RECEIVE_SINGLE_MSG
                .getTopicStr())) {
            // A content length of "0" marks an empty delivery, which is skipped before getData is
            // read.
            if (bean.getContentLength().equals("0")) {
                return;
            }
            ReceivedMessageBodyBean messageBodyBean = bean.getData();
            fragment.sendClearNoRead("single", messageBodyBean.getId());
            fragment.handleSingleMessage(messageBodyBean);

        }
    }

    @Override
    public void sendText(String text) {

    }
}
