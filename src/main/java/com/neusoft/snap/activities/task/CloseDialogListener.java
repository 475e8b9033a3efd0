/*
 * Click handler that only dismisses the dialog it was built with. The task detail activity stays
 * open and unchanged.
 */
package com.neusoft.snap.activities.task;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final TaskDetailInfoActivity activity;
    final Dialog dialog;

    CloseDialogListener(TaskDetailInfoActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
