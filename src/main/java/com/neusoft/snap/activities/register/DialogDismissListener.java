/*
 * Closes the dialog it was given when the attached button is tapped; showTipDialog puts it on the
 * tip dialog's OK button.
 */
package com.neusoft.snap.activities.register;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final RegisterActivity activity;
    final Dialog dialog;

    DialogDismissListener(RegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
