/*
 * Hides the chat screen's more panel with GONE, so it stops taking layout space.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 隐藏更多面板
 */
class HideViewRunnable implements Runnable {
	final ChatActivity chatActivity;
	
	 HideViewRunnable(ChatActivity activity) {
		this.chatActivity = activity;
	}
	
	@Override
	public void run() {
		chatActivity.moreLayout.setVisibility(View.GONE);
	}
}
