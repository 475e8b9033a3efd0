/*
 * Click handler that first dismisses the dialog it was built with and then finishes the task
 * detail activity, so one button both closes the dialog and leaves the screen.
 */
package com.neusoft.snap.activities.task;

import android.app.Dialog;
import android.view.View;

class CloseActivityDialogListener implements View.OnClickListener {
    final TaskDetailInfoActivity activity;
    final Dialog dialog;

    CloseActivityDialogListener(TaskDetailInfoActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
