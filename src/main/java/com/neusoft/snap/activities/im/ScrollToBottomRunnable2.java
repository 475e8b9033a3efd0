/*
 * Selects the last row of the chat message list so the newest message is in view; with an empty
 * list the count of 0 gives a selection of -1.
 */
package com.neusoft.snap.activities.im;

/**
 * 滚动到底部Runnable
 */
class ScrollToBottomRunnable2 implements Runnable {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    ScrollToBottomRunnable2(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.messageListView.setSelection(activity.messageListView.getCount() - 1);
    }
}
