/*
 * Listens on the mobile chat start topic for the open user chat. Its cookie is that topic plus the
 * current chat id. The first message whose destination starts with the topic removes that topic's
 * subscription for the current id.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;

// 配置消息接收者监听器
class MobileChatStartListener implements ImSender {
	final TopicSubscribeListener parent;

	MobileChatStartListener(TopicSubscribeListener outer) {
		parent = outer;
	}

	@Override
	public String getCookie() {
		// Read at call time, so it follows any change to ImFragment.currentChatId.
		return Constant.Topic.MOBILE_CHAT_START.getTopicStr()
				+ ImFragment.currentChatId;
	}

	@Override
	public void sendMessage(ReceivedMessageBean message) {
		if (message.getDestination().startsWith(
				Constant.Topic.MOBILE_CHAT_START.getTopicStr())) {
			parent.chat.imClient.removeTopicWithSuffix(
					Constant.Topic.MOBILE_CHAT_START, ImFragment.currentChatId);
		}
	}

	@Override
	public void sendText(String text) {

	}
}
