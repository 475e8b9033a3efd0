/*
 * Closes the dialog passed to its constructor when the view is clicked, and does nothing else.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final GroupImageActivity activity;

    final Dialog dialog;

    DialogDismissClickListener(GroupImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
