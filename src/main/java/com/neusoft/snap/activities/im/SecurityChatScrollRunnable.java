/*
 * Scrolls the message list to its last row by selecting position count minus one, so a list of 5
 * rows selects 4.
 */
package com.neusoft.snap.activities.im;

class SecurityChatScrollRunnable implements Runnable {
    final SecurityChatActivity activity;

    SecurityChatScrollRunnable(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.messageList.setSelection(this.activity.messageList.getCount() - 1);
    }
}
