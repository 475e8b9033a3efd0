/*
 * Runnable that sets the chat title bar's text to the connecting string resource, and does nothing
 * when the title bar is null.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.snap.R;

class ConnectingTitleTask implements Runnable {
	final BaseChatActivity activity;

	ConnectingTitleTask(BaseChatActivity chatActivity) {
		super();
		activity = chatActivity;
	}

	@Override
	public void run() {
		if (activity.titleBar != null)
			activity.titleBar.setTitle(activity.getResources().getString(
					R.string.websocket_connectting));
	}
}
