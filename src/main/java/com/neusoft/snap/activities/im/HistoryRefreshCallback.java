/*
 * Handles the chat-history reply for its topic and replaces the whole chat list with it. A reply
 * counts only when its destination equals the history topic built from topicParams; the records
 * are sorted, typed as user messages, saved, then followed by the pending messages in the shared
 * cachedMessages, after which code 0 is posted so ChatMessageHandler clears and refills the list,
 * and the topic is dropped.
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
 * 聊天记录刷新回调
 */
class HistoryRefreshCallback implements ImSender {

	final List pendingMessages;
	final Map topicParams;
	final ChatActivity chatActivity;

	HistoryRefreshCallback(ChatActivity activity, Map params, List others) {
		this.chatActivity = activity;
		topicParams = params;
		pendingMessages = others;
	}

	@Override
	public void sendText(String msg) {
	}

	@Override
	public String getCookie() {
		// Same topic string that sendMessage builds, used as this callback's cookie.
		return RandomStrings.buildTopic(Constant.Topic.MOBILE_CHAT_HISTORY
				.getTopicStr(), topicParams);
	}

	@Override
	public void sendMessage(ReceivedMessageBean message) {
		String destination = message.getDestination();
		String cookie = RandomStrings.buildTopic(Constant.Topic.MOBILE_CHAT_HISTORY
				.getTopicStr(), topicParams);
		if (destination.equals(cookie)) {
			try {
				BaseChatActivity.cachedMessages = message.getData().getDatas();
				Collections.sort(BaseChatActivity.cachedMessages);

				// Each record is saved with type "user" and flag false before the UI sees it.
				for (ReceivedMessageBodyBean msg : BaseChatActivity.cachedMessages) {
					msg.setType("user");
					ChatMessageHelper.getInstance().saveChatMessage(msg,
							"user", false);
				}
				BaseChatActivity.cachedMessages.addAll(pendingMessages);
			} catch (Exception e) {
				e.printStackTrace();
				BaseChatActivity.cachedMessages = new ArrayList<>(pendingMessages);
			}
			Message m = new Message();
			m.what = 0;
			chatActivity.uiHandler.sendMessage(m);

			// After an exception the pending messages alone are posted and the topic is
			// removed as well.
			chatActivity.chatSession.removeTopicWithParams(
					Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);
		}
	}
}
