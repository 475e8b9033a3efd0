/*
 * Click handler that closes the dialog it was given and does nothing else, so the task detail
 * screen keeps its state.
 */
package com.neusoft.snap.activities.task;

import android.app.Dialog;
import android.view.View;

class HideDialogListener implements View.OnClickListener {

    final TaskDetailInfoActivity activity;
    final Dialog dialog;

    HideDialogListener(TaskDetailInfoActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
