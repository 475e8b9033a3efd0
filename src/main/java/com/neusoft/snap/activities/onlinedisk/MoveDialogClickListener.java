/*
 * Confirm button of the move dialog. It closes the dialog first, then moves the selection in one
 * batch when showAll is set, or one item at a time otherwise.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class MoveDialogClickListener implements View.OnClickListener {
    final MoveFolderOrFileActivity activity;

    MoveDialogClickListener(MoveFolderOrFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        if (activity.showAll) {
            activity.batchMoveSelected();
        } else {
            activity.moveEachSelected();
        }
    }
}
