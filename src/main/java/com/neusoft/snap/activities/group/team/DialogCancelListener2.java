/*
 * Closes TeamInfoEditActivity when its dialog is cancelled, for example by the back key, so the
 * edits are dropped without saving.
 */
package com.neusoft.snap.activities.group.team;

import android.content.DialogInterface;

/**
 * 正式群名称编辑Activity关闭监听器
 *
 */
class DialogCancelListener2 implements DialogInterface.OnCancelListener {

    /**
     * 需要关闭的Activity
     */
    final TeamInfoEditActivity activity;

    /**
     * 创建监听器
     *
     * @param activity 需要关闭的Activity
     */
    DialogCancelListener2(TeamInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
