package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.MessageUtils;

import java.util.List;

/**
 * Listener built for one user: its topic is the online-status topic string followed by userId. On
 * a matching reply, it copies the first entry's department, avatar and online flag onto chatBean,
 * overrides the avatar and sender name for work, meeting and mail messages, and stores chatBean in
 * ImFragment's static recentChatMap under key. It then refreshes the recent list and unsubscribes
 * from that user's topic.
 */
class OnlineStatusTopicListener implements ImSender {
    final ImFragment fragment;
    final String userId;
    final ReceivedMessageBodyBean chatBean;
    final ReceivedMessageBodyBean messageBean;
    /**
     * Key under which chatBean is stored in recentChatMap.
     */
    final String key;

    OnlineStatusTopicListener(ImFragment fragment, String userId,
                              ReceivedMessageBodyBean chatBean, ReceivedMessageBodyBean messageBean,
                              String key) {
        this.fragment = fragment;
        this.userId = userId;
        this.chatBean = chatBean;
        this.messageBean = messageBean;
        this.key = key;
    }

    @Override
    public void sendText(String txt) {
    }

    @Override
    public void sendMessage(ReceivedMessageBean message) {
        if (message.getDestination().equals(
                Constant.Topic.GET_USERS_ONLINE_STATUS
                        .getTopicStr() + this.userId)) {
            List<ReceivedMessageBodyBean> datas = message
                    .getData().getDatas();
            // An empty data list leaves everything unchanged and keeps the subscription, so a
            // later reply can still be handled.
            if (datas.size() > 0) {
                // Only the first entry is read; any further entries are ignored.
                ReceivedMessageBodyBean statusBean = datas
                        .get(0);
                String datasAvatar = statusBean.getAvatar();
                Integer datasOnline = statusBean.getOnline();
                String userDept = statusBean.getDept();
                chatBean.setDept(userDept);
                this.chatBean.setAvatar(datasAvatar);
                this.chatBean.setOnline(datasOnline);
                // 工作、会议通知、邮件消息的特殊处理
                if (MessageUtils.isWorkMessage(messageBean)) {
                    // The checks run in the order work, meeting, mail, and the first match
                    // replaces the status avatar with a fixed value and sets a fixed sender name.
                    // Other messages keep the avatar and name from before.
                    this.chatBean.setAvatar("2130838868");
                    chatBean.setSenderName("工作");
                } else if (MessageUtils.isMeetingMessage(messageBean)) {
                    this.chatBean.setAvatar("2130838850");
                    this.chatBean.setSenderName("会议通知");
                } else if (MessageUtils.isMailMessage(messageBean)) {
                    this.chatBean.setAvatar("2130838848");
                    this.chatBean.setSenderName("邮件");
                }
                ImFragment.recentChatMap.put(
                        key, this.chatBean);

                // Refreshed only after the map entry is replaced, so the list shows the updated
                // bean.
                this.fragment.refreshRecentList();

                // The subscription ends only after a non-empty reply has been applied.
                fragment.imClient.unsubscribeTopicWithSuffix(
                        Constant.Topic.GET_USERS_ONLINE_STATUS, this.userId);
            }
        }

    }

    @Override
    public String getCookie() {
        return Constant.Topic.GET_USERS_ONLINE_STATUS
                .getTopicStr() + userId;
    }
}
