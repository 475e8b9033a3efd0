package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 消息重发事件
 */
class ChatClickListener implements View.OnClickListener {
	final ChatActivity chatActivity;
	
	ChatClickListener(ChatActivity activity) {
		this.chatActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A click with no selected message resends nothing.
		if (chatActivity.selectedMessage != null) {
			chatActivity.resendSelectedMessage();
		}
	}
}
