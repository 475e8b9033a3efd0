package com.neusoft.snap.fragments;

import android.app.Activity;

import com.neusoft.snap.utils.ChatListUtils;

/**
 * Background pass over recentChatMap: recomputes unread totals, and only when save is true
 * re-sorts entries into the adapter.
 */
final class LoadChatThread extends Thread {
	final boolean save;
	final Activity activity;

	LoadChatThread(boolean save, Activity activity) {
		this.save = save;
		this.activity = activity;
	}

	@Override
	public void run() {
		ChatListUtils.totalUnreadCount(ImFragment.recentChatMap);
		if (save) {
            ImFragment.recentChatEntries = ChatListUtils.sortedEntries(ImFragment.recentChatMap);
            ImFragment.recentChatAdapter.setItems(ImFragment.recentChatEntries);
        }
        // With a null activity the adapter is never notified.
        if (activity != null) {
            activity.runOnUiThread(new NotifyAdapterRunnable(LoadChatThread.this));
        }
	}
}
