/*
 * Receives online-state pushes from the IM connection and copies each contact's new state into the
 * shared recent chat map, redrawing the list only when an entry changed. Its cookie is the state
 * topic string, the same value each message's destination is compared against.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

/**
 * 在线状态
 */
class ChatUserStateListener implements ImSender {
	final ImFragment chat;
	ChatUserStateListener(ImFragment outer) {
		chat = outer;
	}

	@Override
	public void sendText(String msg) {

	}

	@Override
	public void sendMessage(ReceivedMessageBean bean) {

		boolean containsKey = false;
		if (bean.getDestination().equals(
				Constant.Topic.GET_CHAT_USER_STATE.getTopicStr())) {
			ReceivedMessageBodyBean body = bean.getData();

			String state = body.getState();
			String contactId = body.getContactId();

			// A contact can appear once per chat type, keyed as contact id plus type, e.g. "42"
			// and "user" give "42user"; every matching key is updated.
			String[] types = { "group", "teamGroup", "user", "security" };
			for (String type : types) {
				String key = contactId + type;
				if (ImFragment.recentChatMap.containsKey(key)) {
					containsKey = true;
					ImFragment.recentChatMap.get(key).setState(state);
				}
			}
			// No redraw when none of the four keys exist.
			if (containsKey) {
				chat.refreshRecentList();
			}

		}

	}

	@Override
	public String getCookie() {
		return Constant.Topic.GET_CHAT_USER_STATE.getTopicStr();
	}

}
