/*
 * Applies history and new-message events to the chat screen on the handler's thread, keyed by
 * msg.what: 10 clears and reloads, 0 replaces the list with the shared cachedMessages, 2 adds them
 * after a pull-to-refresh, and 3 appends one incoming message. Cases 0 and 2 also record the time
 * of the first cached message after sorting, both as lastMessageTime and as the string
 * pendingText.
 */
package com.neusoft.snap.activities.im;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.Collections;

/**
 * 聊天消息回调
 */
class ChatMessageHandler extends Handler {
	final ChatActivity chatActivity;
	
	ChatMessageHandler(ChatActivity activity) {
		this.chatActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 10: {
			Log.e("wm_time", System.currentTimeMillis() +"");
			chatActivity.messageAdapter.getMessages().clear();
			chatActivity.lastMessageTime = 0;
			/** 初始化消息来源 */
			chatActivity.loadInitialMessages();
		}
		// Case 10 has no break, so after loadInitialMessages it runs on into this case, clearing
		// the list again and showing cachedMessages.
		case 0: {
			chatActivity.messageAdapter.getMessages().clear();
			chatActivity.messageAdapter
					.addMessages(BaseChatActivity.cachedMessages);
			Collections.sort(BaseChatActivity.cachedMessages);

			if (BaseChatActivity.cachedMessages.size() > 0) {
				chatActivity.lastMessageTime = 
						(BaseChatActivity.cachedMessages.get(0)).getTime();
				chatActivity.pendingText = String
						.valueOf((BaseChatActivity.cachedMessages.get(0)).getTime());
			}

			chatActivity.messageListView.setSelection(chatActivity.messageListView.getCount() - 1);
			break;
		}
		case 2: {
			chatActivity.messageAdapter
					.addMessages(BaseChatActivity.cachedMessages);
			Collections.sort(BaseChatActivity.cachedMessages);
			if (BaseChatActivity.cachedMessages.size() > 0) {
				chatActivity.lastMessageTime = 
						(BaseChatActivity.cachedMessages.get(0))
								.getTime();
				chatActivity.pendingText = String
						.valueOf((BaseChatActivity.cachedMessages.get(0)).getTime());
			}

			chatActivity.pullToRefreshLayout.refreshComplete();
			
			// The index reduces to cachedMessages.size() - 1; with 10 loaded messages the list
			// selects row 9, and with none it passes -1.
			chatActivity.messageListView
					.setSelection(chatActivity.messageListView.getCount()
							- (chatActivity.messageListView.getCount() - BaseChatActivity.cachedMessages
									.size()) - 1);
			break;
		}
		case 3: {
			/* 消息加入历史 */
			ReceivedMessageBodyBean data = (ReceivedMessageBodyBean) msg.obj;
			chatActivity.messageAdapter.addMessage(data);

			chatActivity.messageListView.setSelection(chatActivity.messageListView.getCount() - 1);
			break;
		}
		default:
			break;
		}
	}
}
