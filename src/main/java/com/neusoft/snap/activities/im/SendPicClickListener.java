/*
 * Send handler for picked local images. It passes the activity's pending image paths to
 * saveSelectedImages, then hides the toolbar layout.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 发送图片点击监听器
 */
class SendPicClickListener implements View.OnClickListener {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    SendPicClickListener(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Passes the map that LocalPicSelectedCallback fills; the map is not cleared here.
        activity.saveSelectedImages(activity.pendingImagePaths);
        activity.toolbarLayout.setVisibility(View.GONE);
    }
}
