/*
 * Runs on the UI thread to reload unread friend requests for the activity of the receiver's
 * fragment.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.cache.ContactHelper;

class FriendMsgUiRunnable implements Runnable {
    final FriendMsgReceiver receiver;

    FriendMsgUiRunnable(FriendMsgReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ContactHelper.loadUnreadFriendRequests(receiver.fragment.getActivity());//请求未读朋友列表
    }
}
