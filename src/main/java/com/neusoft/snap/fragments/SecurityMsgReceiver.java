/*
 * Handles security-chat messages from the security receive queue. For a message from someone else,
 * it confirms receipt to the sender, marks the bean as a security chat, and saves it with its
 * recent entry. It then sends a broadcast intent reporting the arrival. The user's own messages
 * are stored directly as outgoing. Afterwards the recent list is updated: a new contact is first
 * queried for online status through OnlineStatusListener, which adds the entry, while an existing
 * entry gets a new time and either an unread update or a cleared count.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

class SecurityMsgReceiver implements ImSender {
    final ImFragment fragment;

    SecurityMsgReceiver(ImFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getCookie() {
        return Constant.Queue.SECURITY_CHAT_RECEIVEMSG.getQueueStr();
    }

    @Override
    public void sendMessage(ReceivedMessageBean bean) {
        if (bean.getDestination().equals(Constant.Queue.SECURITY_CHAT_RECEIVEMSG
                .getQueueStr())) {
            // A content length of "0" means an empty delivery, which is dropped before getData is
            // read.
            if (bean.getContentLength().equals("0")) {
                return;
            }
            String myUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
            ReceivedMessageBodyBean messageBodyBean = bean.getData();
            if (!messageBodyBean.getSender().equals(myUserId)) {
                // The confirmation uses the sender and the message id, and it is sent before
                // anything is saved.
                fragment.imClient.sendSecurityConfirm(messageBodyBean.getSender(), messageBodyBean.getId());
                // The bean is reshaped into a contact-style entry: online is set to 0, the type to
                // "security", and the name, user id and avatar are taken from the sender fields.
                messageBodyBean.setOnline(0);
                messageBodyBean.setType("security");
                messageBodyBean.setName(messageBodyBean.getSenderName());
                messageBodyBean.setUserId(messageBodyBean.getSender());
                messageBodyBean.setAvatar(messageBodyBean.getSenderAvatar());
                // 保存消息
                fragment.saveRecentAndMessage(messageBodyBean, "security", true);

                // The broadcast carries the user's id, the sender as targetId, the message id and
                // the fixed text "Sec_Message_Reached". It is sent only while the fragment is
                // attached.
                Intent intent = new Intent();
                intent.setAction("com.neusoft.snap.SEC_MESSAGE");
                intent.putExtra("userId" , myUserId);
                intent.putExtra("targetId" , messageBodyBean.getSender());
                intent.putExtra("msgId" , messageBodyBean.getId());

                intent.putExtra("msg" , "Sec_Message_Reached");

                if (fragment.getActivity() != null)
                    fragment.getActivity().sendBroadcast(intent);
            } else {
                // 表示自己的消息
                messageBodyBean.setMessageType(1);
                // Own messages are stored with messageType 1 as Gson JSON, under a conversation id
                // built from the user's id and the recipient.
                String generateChatTableId = MessageUtils.buildConversationId(myUserId,
                        messageBodyBean.getRecipient());
                fragment.dbManager.saveReceivedMessage(0, generateChatTableId, messageBodyBean.getId(),
                        messageBodyBean.getTime(),
                        new Gson().toJson(messageBodyBean));
            }

            // 构建聊天列表
            String receiverId;
            // The other party is the recipient when the user sent the message, and the sender
            // otherwise. The display name follows the same rule, so when the other party is u42
            // the key is "u42security".
            if (messageBodyBean.getSender().equals(myUserId)) {
                receiverId = messageBodyBean.getRecipient();
            } else {
                receiverId = messageBodyBean.getSender();
            }

            String chatForwardName;
            if (messageBodyBean.getSender().equals(myUserId)) {
                chatForwardName = messageBodyBean.getRecipientName();
            } else {
                chatForwardName = messageBodyBean.getSenderName();
            }

            String mapKey = receiverId + "security";
            // A new contact is not put into recentChatMap here. The status subscription's callback
            // adds userModel under mapKey once the reply arrives.
            if (!ImFragment.recentChatMap.containsKey(mapKey)) {
                // 不存在要与之聊天用户
                ReceivedMessageBodyBean userModel = new ReceivedMessageBodyBean();
                userModel.setSecurityFlag(messageBodyBean.getSecurityFlag());
                userModel.setType("security");
                userModel.setUserId(receiverId);
                userModel.setName(chatForwardName);
                userModel.setTime(messageBodyBean.getTime());

                // 获取在线状态
                List<String> topicUserIdList = new ArrayList<String>();
                topicUserIdList.add(receiverId);
                fragment.imClient.subscribeAllWithCallback(Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr(),
                        topicUserIdList, new OnlineStatusListener(this, receiverId, userModel, mapKey));


            } else {
                // 已经存在要与之聊天用户

                // 拿出时间最近的
                if (mapKey.equals(ImFragment.recentChatEntries.get(0).getKey())) {
                    // 说明当前更新的就是第一个
                    ReceivedMessageBodyBean messageBodyBeanTemp = ImFragment.recentChatEntries
                            .get(0).getValue();

                    // The unread state goes through updateSelectedId unless the user is viewing
                    // this sender in a security chat. In that case the count is reset to 0.
                    if (!ImFragment.currentChatId.equals(messageBodyBean.getSender())
                            || !ImFragment.currentChatType.equals("security")) {
                        fragment.updateSelectedId(messageBodyBeanTemp);
                    } else {
                        messageBodyBeanTemp.setNewMsgCtr(0);
                    }

                    messageBodyBeanTemp.setTime(messageBodyBean.getTime());
                    // When the updated entry is first, it only needs sort(false). Any other entry
                    // gets its new time, and the list is refreshed without re-sorting.
                    fragment.sort(false);

                } else {
                    // 不是第一个
                    // 说明为之前的用户接收的到消息
                    ReceivedMessageBodyBean messageBodyBeanTemp = ImFragment.recentChatMap
                            .get(mapKey);
                    if (!ImFragment.currentChatId.equals(messageBodyBean.getSender())
                            || !ImFragment.currentChatType.equals("security")) {
                        fragment.updateSelectedId(messageBodyBeanTemp);
                    } else {
                        messageBodyBeanTemp.setNewMsgCtr(0);
                    }
                    Log.d("wwwww", messageBodyBeanTemp.getNewMsgCtr() + "");
                    messageBodyBeanTemp.setTime(messageBodyBean.getTime());

                    // 刷新列表
                    fragment.refreshRecentList();

                }
            }

        }

    }

    @Override
    public void sendText(String text) {
    }
}
