/*
 * Handles the cancel button of the leave-group dialog. It only dismisses the dialog and does not
 * touch the group or the activity.
 */
package com.neusoft.snap.activities.account;

import android.app.Dialog;
import android.view.View;

/**
 * 退群确认框的“取消”键：只关闭对话框
 */
class GroupDialogDismissListener implements View.OnClickListener {
    final GroupDetailedInfo activity;
    final Dialog dialog;

    GroupDialogDismissListener(GroupDetailedInfo activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
