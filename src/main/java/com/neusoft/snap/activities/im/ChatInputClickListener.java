/*
 * Click listener that calls the chat activity's exitChat for whatever view it is attached to.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 退出聊天的点击监听器
 */
class ChatInputClickListener implements View.OnClickListener {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    ChatInputClickListener(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.exitChat();
    }
}
