/*
 * Handles the reply to a pull-to-refresh history request. It replaces
 * BaseChatActivity.cachedMessages with the reply's messages, stamps each with the chat type, group
 * id and group name, saves it, posts what 2 to uiHandler and unsubscribes the request topic.
 * Unlike the load and reload listeners, it appends no pending messages.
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
import java.util.Map;

class GroupHistoryRefreshListener implements ImSender {
    final Map params;
    final TalkGroupChatActivity activity;

    GroupHistoryRefreshListener(TalkGroupChatActivity talkGroupChatActivity, Map map) {
        activity = talkGroupChatActivity;
        params = map;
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
        // getCookie and this check both build the topic from params, so replies to other history
        // requests are ignored.
        if (!msg.getDestination().equals(RandomStrings.buildTopic(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), params))) {
            return;
        }
        try {
            BaseChatActivity.cachedMessages = msg.getData().getDatas();
            for (ReceivedMessageBodyBean message : BaseChatActivity.cachedMessages) {
                message.setType(activity.chatType);
                message.setRecipient(activity.groupId);
                message.setRecipientName(activity.groupName);
                ChatMessageHelper.getInstance().saveChatMessage(message, activity.chatType, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Case 2 in GroupChatMessageHandler still calls refreshComplete with this empty list,
            // so the pull-to-refresh still finishes.
            BaseChatActivity.cachedMessages = new ArrayList<>();
        }
        Message historyMsg = new Message();
        historyMsg.what = 2;
        activity.uiHandler.sendMessage(historyMsg);
        // On an exception an empty list is posted instead and the subscription is dropped as well.
        activity.imClient.unsubscribeTopicWithParams(Constant.Topic.MOBILE_GROUP_HISTORY, params);
    }

}
