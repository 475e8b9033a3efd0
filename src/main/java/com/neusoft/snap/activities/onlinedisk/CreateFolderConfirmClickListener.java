/*
 * Checks the typed name when the confirm button is clicked and sends no request itself; a name
 * made only of spaces, such as " ", counts as non-empty and passes the check.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.snap.utils.ToastUtil;

class CreateFolderConfirmClickListener implements View.OnClickListener {

    final CreateFolderActivity activity;

    CreateFolderConfirmClickListener(CreateFolderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String folderName = activity.folderNameInput.getText().toString();
        // 文件夹名为非空->发送消息通知Handler
        // 文件夹名为空->弹出吐司提醒用户输入文件夹名
        if (folderName != null && !folderName.isEmpty()) {
            activity.handler.sendEmptyMessage(CreateFolderActivity.MSG_CONFIRM_CREATE);
        } else {
            ToastUtil.showToast(activity, "请输入文件夹名称");
        }
    }
}
