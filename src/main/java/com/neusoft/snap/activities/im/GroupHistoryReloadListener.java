/*
 * Handles the reply to a history reload. The reply's messages replace
 * BaseChatActivity.cachedMessages, and each is stamped with the chat type, group id and group name
 * and saved. pendingMessages is appended, and what 2 is posted so GroupChatMessageHandler adds the
 * batch and completes the refresh. The request topic is then unsubscribed.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GroupHistoryReloadListener implements ImSender {
    final Map params;
    final TalkGroupChatActivity activity;
    /**
     * Appended after the reply's own messages, so both are posted in the same batch.
     */
    final List pendingMessages;

    GroupHistoryReloadListener(TalkGroupChatActivity talkGroupChatActivity, Map map, List list) {
        activity = talkGroupChatActivity;
        params = map;
        pendingMessages = list;
    }

    @Override
    public String getCookie() {
        return RandomStrings.buildTopic(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), params);
    }

    @Override
    public void sendText(String message) {

    }

    @Override
    public void sendMessage(ReceivedMessageBean msg) {
        // Only a reply whose destination equals the topic built from params is taken, matching
        // getCookie.
        if (!msg.getDestination().equals(RandomStrings.buildTopic(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), params))) {
            return;
        }
        try {
            BaseChatActivity.cachedMessages = msg.getData().getDatas();
            for (ReceivedMessageBodyBean message : BaseChatActivity.cachedMessages) {
                message.setType(activity.chatType);
                message.setRecipient(activity.groupId);
                message.setRecipientName(activity.groupName);
                // Saving happens per message inside the try. Messages saved before an exception
                // therefore stay saved, even though the list posted is cut down to the pending
                // ones.
                ChatMessageHelper.getInstance().saveChatMessage(message, activity.chatType, false);
            }

            BaseChatActivity.cachedMessages.addAll(pendingMessages);
        } catch (Exception e) {
            e.printStackTrace();
            BaseChatActivity.cachedMessages = new ArrayList<>(pendingMessages);
        }
        Message historyMsg = new Message();
        historyMsg.what = 2;
        activity.uiHandler.sendMessage(historyMsg);
        // The subscription is dropped once the handler message is sent. On an exception the
        // pending messages alone are posted and the subscription is dropped as well.
        activity.imClient.unsubscribeTopicWithParams(Constant.Topic.MOBILE_GROUP_HISTORY, params);
    }

}
