/*
 * Confirm-button handler for the delete dialog; it reaches the activity through the
 * DeleteMessageClickListener that opened the dialog.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 确认删除对话框的确定按钮监听器
 */
class DeleteConfirmClickListener implements View.OnClickListener {
    
    final DeleteMessageClickListener listener;
    
    /**
     * 构造函数，保存监听器引用
     * 
     * @param listener 删除消息监听器
     */
    DeleteConfirmClickListener(DeleteMessageClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        // With no selected message there is nothing to delete, so the click is ignored.
        if (listener.activity.selectedMessage != null) {
            listener.activity.deleteSelectedMessage();
        }
    }
}
