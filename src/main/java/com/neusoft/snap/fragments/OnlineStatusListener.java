/*
 * Callback registered by SecurityMsgReceiver for a new security-chat contact. When the
 * online-status reply for userId arrives with at least one entry, the first entry's dept, avatar
 * and online flag are copied into the pending contact bean. That bean is then put into
 * recentChatMap under conversationKey, selected and shown, and the status topic for that user is
 * removed.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.List;

class OnlineStatusListener implements ImSender {
    final SecurityMsgReceiver receiver;
    final String userId;
    final ReceivedMessageBodyBean contactBean;
    final String conversationKey;

    OnlineStatusListener(SecurityMsgReceiver receiver, String userId, ReceivedMessageBodyBean contactBean,
                         String conversationKey) {
        this.receiver = receiver;
        this.userId = userId;
        this.contactBean = contactBean;
        this.conversationKey = conversationKey;
    }

    @Override
    public String getCookie() {

        return Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr()
                + userId;
    }

    @Override
    public void sendText(String text) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        if (bean.getDestination().equals(
                Constant.Topic.GET_USERS_ONLINE_STATUS
                        .getTopicStr()
                        + userId)) {
            // 刷新
            List<ReceivedMessageBodyBean> userLists = bean
                    .getData().getDatas();
            // An empty reply changes nothing and leaves the topic registered.
            if (userLists.size() > 0) {
                ReceivedMessageBodyBean onlineState = userLists
                        .get(0);
                String avatar = onlineState.getAvatar();
                Integer isOnline = onlineState.getOnline();
                contactBean.setDept(onlineState.getDept());
                // 头像
                contactBean.setAvatar(avatar);
                // 在线状态
                contactBean.setOnline(isOnline);

                // The contact enters the recent list only here. A security chat with a new user
                // therefore appears after the status reply, not when the message itself arrives.
                ImFragment.recentChatMap.put(conversationKey,
                        contactBean);
                receiver.fragment.updateSelectedId(contactBean);
                // 刷新界面
                receiver.fragment.refreshRecentList();
                receiver.fragment.imClient.removeTopicWithSuffix(Constant.Topic.GET_USERS_ONLINE_STATUS,
                        userId);
            }
        }
    }
}
