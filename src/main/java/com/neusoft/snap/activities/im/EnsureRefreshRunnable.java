/*
 * Posts MSG_LOAD_DONE to the system work-message activity's handler unless one is already waiting
 * in its queue.
 */
package com.neusoft.snap.activities.im;

class EnsureRefreshRunnable implements Runnable{
    final SystemWorkMsgChatActivity activity;

    EnsureRefreshRunnable(SystemWorkMsgChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Checking the queue first keeps a second load-done message from being queued behind a
        // pending one.
        if (!this.activity.handler.hasMessages(SystemWorkMsgChatActivity.MSG_LOAD_DONE)) {
            this.activity.handler.sendEmptyMessage(SystemWorkMsgChatActivity.MSG_LOAD_DONE);
        }

    }
}
