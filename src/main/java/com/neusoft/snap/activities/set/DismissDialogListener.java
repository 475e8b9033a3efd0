/*
 * Click handler that dismisses the CustomDialog passed in. onClick does not use the settings
 * activity reference it also holds.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

import com.neusoft.libuicustom.CustomDialog;

class DismissDialogListener implements View.OnClickListener {
    final GeneralSettingsActivity activity;
    final CustomDialog dialog;

    DismissDialogListener(GeneralSettingsActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
