package com.neusoft.snap.fragments;

import android.app.Activity;

import com.neusoft.snap.utils.ChatListUtils;

/**
 * Background pass over recentChatMap: recomputes unread totals, and only when save is true
 * re-sorts the entries, which NotifyAdapterRunnable hands to the adapter on the UI thread.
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
        }
        // With a null activity the adapter is neither given the entries nor notified.
        if (activity != null) {
            activity.runOnUiThread(new NotifyAdapterRunnable(LoadChatThread.this));
        }
	}
}
