/*
 * Shows the receiving-messages title when the title bar exists. It then refreshes contacts and
 * reloads unread friend requests and all friends for the fragment's activity.
 */
package com.neusoft.snap.fragments;

import android.util.Log;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.R;

class ReceivingMsgRunnable implements Runnable {
	final ImFragment chat;
	ReceivingMsgRunnable(ImFragment outer) {
		chat = outer;
	}

	@Override
    public void run() {
        if (chat.titleBar != null) chat.titleBar.setTitle(chat.getResources().getString(R.string.msg_receiving));
        Log.d("wwwww","getConfrenceMsg");
        ContactHelper.refreshContacts();
        ContactHelper.loadUnreadFriendRequests(chat.getActivity());
        ContactHelper.loadAllFriends(chat.getActivity());
    }
}
