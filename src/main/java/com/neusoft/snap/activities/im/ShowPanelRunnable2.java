/*
 * Runnable that opens the chat's more panel. It shows the toolbar and more layouts and hides the
 * extra layout, so the more and extra panels do not show together.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 显示面板Runnable
 */
class ShowPanelRunnable2 implements Runnable {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    ShowPanelRunnable2(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.toolbarLayout.setVisibility(View.VISIBLE);
        activity.moreLayout.setVisibility(View.VISIBLE);
        activity.extraLayout.setVisibility(View.GONE);
    }
}
