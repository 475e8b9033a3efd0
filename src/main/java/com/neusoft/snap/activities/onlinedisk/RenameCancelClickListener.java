/*
 * Ends RenameFileActivity with finish on a click, without sending a rename request or setting a
 * result.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

/**
 * 重命名界面点击取消时触发的动作，负责关闭界面
 */
class RenameCancelClickListener
implements View.OnClickListener {

    final RenameFileActivity activity;

    RenameCancelClickListener(RenameFileActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.finish();
    }
}
