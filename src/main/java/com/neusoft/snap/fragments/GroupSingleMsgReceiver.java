/*
 * Handles chat messages arriving on one group's message topic, which is the group-message topic
 * with groupId appended. Each bean is stamped with the receiver's messageType, and an unread-clear
 * request is sent. The shared recentChatMap entry for the conversation is then either created with
 * an initial unread count or merged through handleReceivedMessageBody, followed by a re-sort.
 * Finally the message is stored: messages from others go through saveMessage, while the user's own
 * messages are saved directly as outgoing under the recipient id.
 */
package com.neusoft.snap.fragments;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.ChatListUtils;

/**
 * 单聊------来源群发。
 */
class GroupSingleMsgReceiver implements ImSender {
    final ImFragment fragment;
    final String groupId;
    final String messageType;

    GroupSingleMsgReceiver(ImFragment fragment, String groupId, String messageType) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.messageType = messageType;
    }

    @Override
    public String getCookie() {
        return Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr()
                + groupId;
    }

    @Override
    public void sendText(String text) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        if (bean.getDestination().equals(
                Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr()
                        + groupId)) {
            ReceivedMessageBodyBean messageBodyBean = bean.getData();
            // Overwriting the type makes the bean carry the chat type this receiver was registered
            // with, which is also the suffix used in map keys.
            messageBodyBean.setType(messageType);
            String myUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
            fragment.sendClearNoRead("group", messageBodyBean.getId());
            String mapKey;
            // The recipient counts as missing when it is null, the literal string "null" or empty.
            // In that case groupId is used, so group "g1" with type "group" gives the key
            // "g1group".
            if (messageBodyBean.getRecipient() != null && !"null".equals(messageBodyBean
                    .getRecipient()) && !messageBodyBean
                    .getRecipient().isEmpty()) {
                mapKey = messageBodyBean.getRecipient() + messageType;
            } else {
                mapKey = groupId + messageType;
            }
            if (!ImFragment.recentChatMap.containsKey(mapKey)) {
                // 不存在要与之聊天用户
                ReceivedMessageBodyBean userModel = new ReceivedMessageBodyBean();
                // A new entry starts with the incoming count plus one only when the user is not
                // viewing this recipient and the message state is "close". For example, an
                // incoming count of 2 gives 3; otherwise the count is 0.
                if (!ImFragment.currentChatId.equals(messageBodyBean
                        .getRecipient())
                        && messageBodyBean
                        .getState().equals(
                                "close")) {
                    userModel
                            .setNewMsgCtr(messageBodyBean
                                    .getNewMsgCtr() + 1);
                } else {
                    userModel.setNewMsgCtr(0);
                }
                userModel.setType(messageType);
                userModel.setAvatar(messageBodyBean.getAvatar());
                userModel.setMessage(messageBodyBean.getMessage());
                userModel.setTime(messageBodyBean.getTime());
                userModel.setDiscussionGroupId(messageBodyBean.getRecipient());
                // Name and creator are looked up by groupId in pendingGroupList, which
                // GroupListReceiver and NewGroupsReceiver fill.
                userModel.setName(ChatListUtils.getNameById(groupId,
                        fragment.pendingGroupList));
                userModel.setCreatorId(ChatListUtils.getCreatorIdById(groupId,
                        fragment.pendingGroupList));

                // The sender name and the mentioned-user ids are copied only for messages that
                // mention the user.
                if (messageBodyBean.isAtMe()) {
                    userModel.setSenderName(messageBodyBean.getSenderName());
                    userModel.setReferUserIdList(messageBodyBean.getReferUserIdList());
                }
                // The incoming bean takes the entry's unread count, so the message saved below
                // records the same count as the list.
                messageBodyBean
                        .setNewMsgCtr(userModel.getNewMsgCtr());
                ImFragment.recentChatMap.put(mapKey, userModel);
                fragment.sort(true);
            } else {
                // 已经存在要与之聊天用户

                Log.e("snap_number", "not exist");

                // recentChatEntries is the sorted view of the recent chats. An update to its first
                // entry calls sort(false), and an update to any other entry calls sort(true).
                if (mapKey.equals(ImFragment.recentChatEntries.get(0).getKey())) {
                    // 说明当前更新的就是第一个
                    ReceivedMessageBodyBean messageBodyBeanTemp = ImFragment.recentChatEntries.get(0).getValue();
                    fragment.handleReceivedMessageBody(messageBodyBean, messageBodyBeanTemp);
                    messageBodyBean.setNewMsgCtr(messageBodyBeanTemp.getNewMsgCtr());
                    fragment.sort(false);

                } else {
                    // 说明为之前的用户接收的到消息
                    ReceivedMessageBodyBean messageBodyBeanTemp = ImFragment.recentChatMap
                            .get(mapKey);
                    fragment.handleReceivedMessageBody(messageBodyBean, messageBodyBeanTemp);
                    messageBodyBean.setNewMsgCtr(messageBodyBeanTemp.getNewMsgCtr());
                    // 刷新列表
                    fragment.sort(true);
                }

            }

            // A message with no sender is saved the same way as one from another user.
            if (StringUtils.isNotEmpty(messageBodyBean
                    .getSender())) {
                // 说明不是自己发送的消息
                if (!messageBodyBean.getSender().equals(
                        myUserId)) {
                    // 保存接受的消息
                    fragment.saveMessage(messageBodyBean,
                            myUserId, groupId);
                } else {
                    // 表示自己的消息
                    messageBodyBean.setMessageType(1);
                    // The user's own message gets messageType 1. It is stored under the recipient
                    // id and serialized as JSON with Gson.
                    fragment.dbManager.saveReceivedMessage(0, messageBodyBean.getRecipient(),
                            messageBodyBean.getId(),
                            messageBodyBean.getTime(),
                            new Gson()
                                    .toJson(messageBodyBean));
                }
            } else {
                // 保存接受的消息
                fragment.saveMessage(messageBodyBean,
                        myUserId, groupId);
            }
        }
    }
}
