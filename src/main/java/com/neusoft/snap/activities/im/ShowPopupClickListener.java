/*
 * Click listener that shows the activity's chat popup window as a drop-down anchored to the
 * clicked view, with x offset 0 and y offset -10.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 显示PopWindow的点击监听器
 */
class ShowPopupClickListener implements View.OnClickListener {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    ShowPopupClickListener(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.getChatPreferences().showAsDropDown(v, 0, -10);
    }
}
