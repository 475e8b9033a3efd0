/*
 * Handles the confirm button of the save dialog in TeamInfoEditActivity by closing the dialog and
 * then saving the edits.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

/**
 * 当点击确定的时候进行保存修改的操作
 *
 */
class DialogConfirmListener implements View.OnClickListener {

    /**
     * 当前页
     */
    final TeamInfoEditActivity activity;

    /**
     * 当前弹出框
     */
    final ConfirmDialog dialog;

    /**
     * 创建确定监听器
     *
     * @param activity 当前页
     * @param dialog   当前弹出框
     */
    DialogConfirmListener(TeamInfoEditActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog window before saveChanges runs, whatever that call
        // goes on to do.
        dialog.dismiss();
        activity.saveChanges();

    }
}
