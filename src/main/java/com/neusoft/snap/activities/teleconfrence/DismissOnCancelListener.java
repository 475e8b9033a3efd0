/*
 * Cancel listener for the error dialog built by ShowErrorDialogTask; it only dismisses the dialog
 * and never reads the stored task.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final ShowErrorDialogTask task;

    DismissOnCancelListener(ShowErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
