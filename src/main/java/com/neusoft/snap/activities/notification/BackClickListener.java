/*
 * Back-button handler that finishes the notification activity.
 */
package com.neusoft.snap.activities.notification;

import android.view.View;

/**
 * 返回按钮点击监听器
 */
class BackClickListener implements View.OnClickListener {
    
    final NotificationActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity NotificationActivity 引用
     */
    BackClickListener(NotificationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
