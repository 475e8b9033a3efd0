/*
 * Click listener that dismisses the dialog given to its constructor; the GroupActivity it also
 * receives is stored, but a click touches only the dialog.
 */
package com.neusoft.snap.activities.group;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final GroupActivity activity;
    final Dialog dialog;

    DismissDialogListener(GroupActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
