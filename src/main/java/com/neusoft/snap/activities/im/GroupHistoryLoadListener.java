/*
 * Handles the reply to a first-load history request. It fills BaseChatActivity.cachedMessages from
 * the reply, stamps and saves each message, appends pendingMessages, posts what 0 to uiHandler and
 * unsubscribes the request topic. getCookie and the destination check both build the topic from
 * params with RandomStrings.buildTopic, so only the reply to this request is taken.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;
import android.view.View;

import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GroupHistoryLoadListener implements ImSender {
    final Map params;
    final TalkGroupChatActivity activity;
    /**
     * Appended after the reply's own messages, so both are posted as one batch.
     */
    final List pendingMessages;

    GroupHistoryLoadListener(TalkGroupChatActivity talkGroupChatActivity, Map map, List list) {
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
        if (!msg.getDestination().equals(RandomStrings.buildTopic(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), params))) {
            return;
        }
        try {
            BaseChatActivity.cachedMessages = msg.getData().getDatas();
            for (ReceivedMessageBodyBean message : BaseChatActivity.cachedMessages) {
                // Each message is given the chat type, group id and group name before it is saved,
                // so the saved copy carries them.
                message.setType(activity.chatType);
                message.setRecipient(activity.groupId);
                message.setRecipientName(activity.groupName);

                // The team button is hidden unless the intent carries team_group_flag true. The
                // check only runs when the reply holds at least one message.
                if (!activity.getIntent().getBooleanExtra("team_group_flag", false)) {
                    activity.teamMainButton.setVisibility(View.GONE);
                }
                ChatMessageHelper.getInstance().saveChatMessage(message, activity.chatType, false);
            }

            BaseChatActivity.cachedMessages.addAll(pendingMessages);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the pending messages alone are posted and the subscription is dropped.
            BaseChatActivity.cachedMessages = new ArrayList<>(pendingMessages);
        }
        Message historyMsg = new Message();
        historyMsg.what = 0;
        activity.uiHandler.sendMessage(historyMsg);
        activity.imClient.unsubscribeTopicWithParams(Constant.Topic.MOBILE_GROUP_HISTORY, params);
    }

}
