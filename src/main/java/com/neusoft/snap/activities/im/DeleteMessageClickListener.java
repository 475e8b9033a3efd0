/*
 * Opens the activity's confirm dialog for deleting a message. The dialog's confirm button gets a
 * DeleteConfirmClickListener holding this listener, and that listener performs the deletion.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.snap.R;

/**
 * 删除消息的监听器
 */
class DeleteMessageClickListener implements View.OnClickListener {
    
    final BaseChatActivity activity;
    
    /**
     * 构造函数，保存Activity引用
     * 
     * @param activity 聊天Activity
     */
    DeleteMessageClickListener(BaseChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The dialog object comes from the activity, so its text and confirm listener are set on
        // every click before it is shown.
        ConfirmDialog confirmDialog = activity.getActionDialog();
        confirmDialog.setMessage(R.string.confirm_delete_message);
        confirmDialog.setOnConfirmListener(new DeleteConfirmClickListener(this));
        confirmDialog.show();
    }
}
