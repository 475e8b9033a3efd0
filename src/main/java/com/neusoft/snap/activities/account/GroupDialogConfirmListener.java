/*
 * Handles the confirm button of the leave-group dialog. It dismisses the dialog first and then
 * calls quitGroup on GroupDetailedInfo to start leaving the group.
 */
package com.neusoft.snap.activities.account;

import android.app.Dialog;
import android.view.View;

/**
 * 退群确认框的“退出”键：关闭对话框并退出群组
 */
class GroupDialogConfirmListener implements View.OnClickListener {
    final GroupDetailedInfo activity;
    final Dialog dialog;

    GroupDialogConfirmListener(GroupDetailedInfo activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.quitGroup();
    }
}
