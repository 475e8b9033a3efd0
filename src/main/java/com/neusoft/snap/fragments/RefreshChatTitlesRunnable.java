/*
 * UI-thread step posted by LastChatListTopicListener after a recent-chat sync. It reloads the
 * fragment's recent chats, requests its group list, then refreshes the chat titles for the given
 * session keys, in that order.
 */
package com.neusoft.snap.fragments;

import java.util.Set;

class RefreshChatTitlesRunnable implements Runnable {
    final LastChatListTopicListener listener;
    final Set sessionKeys;

    RefreshChatTitlesRunnable(LastChatListTopicListener listener,
                              Set sessionKeys) {
        this.listener = listener;
        this.sessionKeys = sessionKeys;
    }

    @Override
    public void run() {
        listener.fragment.reloadRecentChats();
        listener.fragment.requestGroupList();
        listener.fragment.refreshChatTitles(sessionKeys);
    }
}
