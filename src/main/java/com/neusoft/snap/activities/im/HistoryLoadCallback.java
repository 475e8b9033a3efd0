/*
 * Receives a chat-history reply for one topic and hands it to the chat screen. Only replies whose
 * destination equals the history topic built from topicParams are used; the records are sorted,
 * marked as user messages and saved, the pending messages are appended after them, and the result
 * is put in the shared BaseChatActivity.cachedMessages before message code 2 is posted to
 * uiHandler and the topic is unsubscribed.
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 消息加载回调
 */
class HistoryLoadCallback implements ImSender {

	final List pendingMessages;
	final Map topicParams;
	final ChatActivity chatActivity;

	HistoryLoadCallback(ChatActivity activity, Map params, List others) {
		this.chatActivity = activity;
		topicParams = params;
		pendingMessages = others;
	}

	@Override
	public void sendText(String msg) {
	}

	@Override
	public String getCookie() {
		// The topic string serves as the cookie, so it matches the destination checked in
		// sendMessage.
		return RandomStrings.buildTopic(Constant.Topic.MOBILE_CHAT_HISTORY
				.getTopicStr(), topicParams);
	}

	@Override
	public void sendMessage(ReceivedMessageBean message) {
		String destination = message.getDestination();
		String cookie = RandomStrings.buildTopic(Constant.Topic.MOBILE_CHAT_HISTORY
				.getTopicStr(), topicParams);
		if (destination.equals(cookie)) { // 聊天记录
			try {
				BaseChatActivity.cachedMessages = message.getData().getDatas();
				Collections.sort(BaseChatActivity.cachedMessages);

				for (ReceivedMessageBodyBean msg : BaseChatActivity.cachedMessages) {
					msg.setType("user");
					ChatMessageHelper.getInstance().saveChatMessage(msg,
							"user", false);
					
				}
				// Pending messages go after the sorted history and are not sorted into it here.
				BaseChatActivity.cachedMessages.addAll(pendingMessages);
			} catch (Exception e) {
				e.printStackTrace();
				BaseChatActivity.cachedMessages = new ArrayList<>(pendingMessages);
			}
			Message msg = new Message();
			msg.what = 2;
			chatActivity.uiHandler.sendMessage(msg);

			// After an exception the pending messages alone are posted and the topic is
			// removed as well.
			chatActivity.chatSession.removeTopicWithParams(
					Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);
		}
	}
}
