/*
 * UI-thread step after LoadChatThread. It gives the adapter the newly sorted entries only when
 * that pass sorted them, then redraws the list.
 */
package com.neusoft.snap.fragments;

class NotifyAdapterRunnable implements Runnable {
	final LoadChatThread loader;
	NotifyAdapterRunnable(LoadChatThread outer) {
		loader = outer;
	}

	@Override
	public void run() {
		if (ImFragment.recentChatAdapter != null) {
			if (loader.save) {
				ImFragment.recentChatAdapter.setItems(ImFragment.recentChatEntries);
			}
			ImFragment.recentChatAdapter.notifyDataSetChanged();
		}
		// Runs even when no adapter exists.
		ImFragment.updateEmptyState();
	}
}
