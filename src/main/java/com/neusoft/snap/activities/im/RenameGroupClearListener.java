/*
 * Clears the group name input field on click by setting its text to the empty string; no request
 * is sent.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 清空按钮监听
 */
class RenameGroupClearListener implements View.OnClickListener {
    final RenameGroupActivity activity;

    RenameGroupClearListener(RenameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.groupNameEdit.setText("");
    }
}
