/*
 * Click handler that dismisses the ConfirmDialog passed to its constructor; it keeps a reference
 * to the owning TaskActivity alongside the dialog.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

class DialogDismissListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    DialogDismissListener(TaskActivity taskActivity, ConfirmDialog confirmdialog) {
        super();
        activity = taskActivity;
        dialog = confirmdialog;
    }

    final TaskActivity activity;
    final ConfirmDialog dialog;

}
