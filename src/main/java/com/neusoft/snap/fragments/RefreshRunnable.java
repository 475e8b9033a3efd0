/*
 * Reloads the unread friend requests and the full friend list for the fragment's current activity.
 */
package com.neusoft.snap.fragments;


import com.neusoft.nmaf.cache.ContactHelper;

class RefreshRunnable implements Runnable {
	final ImFragment chat;

	RefreshRunnable(ImFragment outer) {
		chat = outer;
	}

	@Override
	public void run() {
		ContactHelper.loadUnreadFriendRequests(chat.getActivity());
        ContactHelper.loadAllFriends(chat.getActivity());
	}
}
