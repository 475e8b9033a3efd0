package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 消息删除事件
 */
class ChatClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;
	
	ChatClickListener(ChatActivity activity) {
		this.chatActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A click with no selected message deletes nothing.
		if (chatActivity.selectedMessage != null) {
			chatActivity.deleteSelectedMessage();
		}
	}
}
