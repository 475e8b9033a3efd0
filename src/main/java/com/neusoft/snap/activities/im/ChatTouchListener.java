/*
 * On any touch in the attached view, hides the soft keyboard and collapses the chat activity's
 * toolbar and more layouts.
 */
package com.neusoft.snap.activities.im;

import android.view.MotionEvent;
import android.view.View;

/**
 * 聊天界面的触摸监听器
 * 处理触摸事件，隐藏键盘和面板
 */
class ChatTouchListener implements View.OnTouchListener {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        activity.toolbarLayout.setVisibility(View.GONE);
        activity.moreLayout.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // scroll or click handling.
        return false;
    }
}
