/*
 * Takes the chat-history reply for its topic and puts the sorted records, typed as user messages
 * and saved, into the shared cachedMessages without any pending messages. Replies for other
 * destinations are ignored; on a match it posts code 2, which ChatMessageHandler handles by adding
 * cachedMessages to the list and ending the pull-to-refresh, then drops the topic.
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
import java.util.Map;

/**
 * 聊天记录加载回调
 */
class HistoryReloadCallback implements ImSender {

	final Map topicParams;
	final ChatActivity chatActivity;

	HistoryReloadCallback(ChatActivity activity, Map params) {
		this.chatActivity = activity;
		topicParams = params;
	}

	@Override
	public void sendText(String msg) {
	}

	@Override
	public String getCookie() {
		// Returns the topic string that sendMessage also compares against the reply's destination.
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
				// The list returned by getDatas becomes the shared cache, so the sort and type
				// changes below act on it.
				BaseChatActivity.cachedMessages = message.getData().getDatas();
				Collections.sort(BaseChatActivity.cachedMessages);

				for (ReceivedMessageBodyBean msg : BaseChatActivity.cachedMessages) {
					msg.setType("user");
					ChatMessageHelper.getInstance().saveChatMessage(msg,
							"user", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				BaseChatActivity.cachedMessages = new ArrayList<>();
			}
			Message m = new Message();
			m.what = 2;
			chatActivity.uiHandler.sendMessage(m);

			// After an exception an empty list is posted instead and the topic is removed as
			// well.
			chatActivity.chatSession.removeTopicWithParams(
					Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);
		}
	}
}
