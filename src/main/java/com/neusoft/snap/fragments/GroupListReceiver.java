/*
 * Receives the user's group list. The groups in the reply are merged into the fragment's shared
 * pendingGroupList without duplicates. Every group in that list is then subscribed with its
 * chat-type key, and finally the receiver unregisters itself from the IM client.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.ChatListUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GroupListReceiver implements ImSender {
    final ImFragment fragment;

    GroupListReceiver(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    public String getCookie() {
        return Constant.Topic.GET_GROUP_LIST.getTopicStr();
    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        if (bean.getDestination().equals(Constant.Topic.GET_GROUP_LIST
                .getTopicStr())) {
            // 表示接收到自己的群列表
            synchronized (fragment.pendingGroupList) {
                List<ReceivedMessageBodyBean> returnGroupList = bean
                        .getData()
                        .getDatas();
                // A reply without a list leaves pendingGroupList unchanged, but the subscription
                // loop below still runs over the groups already pending.
                if (returnGroupList != null) {
                    for (ReceivedMessageBodyBean receivedMessageBodyBean : returnGroupList) {
                        // contains relies on the bean's equals method, so a duplicate is whatever
                        // that method treats as equal.
                        if (!fragment.pendingGroupList.contains(receivedMessageBodyBean)) {
                            fragment.pendingGroupList.add(receivedMessageBodyBean);
                        }
                    }
                }
            }

            Set<String> groupIds = new HashSet<String>();

            for (ReceivedMessageBodyBean receivedMessageBodyBean : fragment.pendingGroupList) {
                String groupId = receivedMessageBodyBean.getId();
                groupIds.add(groupId);
                String groupChatType = ChatListUtils
                        .groupTypeKey(receivedMessageBodyBean
                                .getType());
                // Every pending group is subscribed, including ones added earlier by
                // NewGroupsReceiver, not only those in this reply.
                fragment.subscribeGroup(groupId, groupChatType);

            }
            // 不在接收群集合
            fragment.imClient.removeTopicCallback(GroupListReceiver.this);
        }
    }

    @Override
    public void sendText(String text) {

    }
}
