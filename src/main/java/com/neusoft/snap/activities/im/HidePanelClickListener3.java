/*
 * Click listener that hides only the chat activity's toolbar layout; the more and extra layouts
 * keep their current visibility.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 隐藏面板点击监听器
 */
class HidePanelClickListener3 implements View.OnClickListener {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    HidePanelClickListener3(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.toolbarLayout.setVisibility(View.GONE);
    }
}
