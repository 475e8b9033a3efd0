/*
 * Confirm handler for the delete dialog: it starts the delete request on the discussion detail
 * screen, then dismisses the dialog.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

class PraiseDialogConfirmClickListener implements View.OnClickListener{

    TeamDiscussDetailActivity activity;
    ConfirmDialog mDialog;

    PraiseDialogConfirmClickListener(TeamDiscussDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.mDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.requestDelete();
        mDialog.dismiss();
    }

}
