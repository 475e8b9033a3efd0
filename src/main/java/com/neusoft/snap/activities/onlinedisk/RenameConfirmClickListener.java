/*
 * Validates the new name before a rename and sends no request from here; a name made only of
 * spaces counts as non-empty and passes.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.snap.utils.ToastUtil;

/**
 * 重命名界面确认按钮被点击时的监听器
 */
class RenameConfirmClickListener
implements View.OnClickListener {

    final RenameFileActivity activity;

    RenameConfirmClickListener(RenameFileActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String name = activity.nameInput.getText().toString();

        if (name != null && !name.isEmpty()) {  // 用户输入不为空
            activity.handler.sendEmptyMessage(RenameFileActivity.MSG_CONFIRM);

        } else {  // 用户输入为空
            ToastUtil.showToast(activity, "请输入名称");
        }
    }
}
