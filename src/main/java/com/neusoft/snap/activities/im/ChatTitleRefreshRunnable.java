package com.neusoft.snap.activities.im;

class ChatTitleRefreshRunnable implements Runnable {
    final BaseChatActivity activity;

    ChatTitleRefreshRunnable(BaseChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Skips the update while the title bar is null; the title is set to the chat partner's name.
     */
    @Override
    public void run() {
        if (this.activity.titleBar != null) {
            this.activity.titleBar.setTitle(this.activity.getTargetName());
        }
    }
}
