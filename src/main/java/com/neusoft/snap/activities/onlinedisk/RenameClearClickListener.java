/*
 * Sets the rename input to an empty string on a click and changes no other state of
 * RenameFileActivity.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

/**
 * 重命名界面点击清除按钮时触发的动作，负责清空输入框
 */
class RenameClearClickListener
implements View.OnClickListener {

    final RenameFileActivity activity;

    RenameClearClickListener(RenameFileActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.nameInput.setText("");
    }
}
