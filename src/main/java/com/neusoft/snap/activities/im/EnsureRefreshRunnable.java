package com.neusoft.snap.activities.im;

class EnsureRefreshRunnable implements Runnable{
    final SystemWorkMsgChatActivity activity;

    EnsureRefreshRunnable(SystemWorkMsgChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!this.activity.handler.hasMessages(5)) {
            this.activity.handler.sendEmptyMessage(5);
        }

    }
}
