/*
 * Click handler that only dismisses the given confirm dialog, without calling anything on the
 * discussion detail activity.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

class DialogDismissClickListener implements View.OnClickListener {

    TeamDiscussDetailActivity activity;
    ConfirmDialog dialog;

    DialogDismissClickListener(TeamDiscussDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
