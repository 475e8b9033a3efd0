/*
 * Click handler on the task main screen that dismisses the ConfirmDialog it was built with. The
 * screen itself is left open.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

class MainDialogDismissListener implements View.OnClickListener {

    final TaskMainActivity activity;
    final ConfirmDialog dialog;

    MainDialogDismissListener(TaskMainActivity activity, ConfirmDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
