/*
 * Scrolls the group chat's message list to its last row; with an empty list the index passed is
 * -1.
 */
package com.neusoft.snap.activities.im;

class ScrollToBottomRunnable implements Runnable {
    final TalkGroupChatActivity activity;

    ScrollToBottomRunnable(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.messageListView.setSelection(this.activity.messageListView.getCount() - 1);
    }
}
