/*
 * Click handler for a button of a confirm dialog. It dismisses the dialog it was given, then
 * finishes the activity that completes an assignment.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

class DialogDismissFinishListener implements View.OnClickListener {
    final CompleteAssignTaskActivity activity;
    final ConfirmDialog dialog;

    DialogDismissFinishListener(CompleteAssignTaskActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
