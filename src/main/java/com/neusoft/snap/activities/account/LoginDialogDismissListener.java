/*
 * Handles a button in a LoginActivity dialog. It only dismisses the dialog it was built with and
 * changes nothing else on the screen.
 */
package com.neusoft.snap.activities.account;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the login screen's message dialog.
 */
class LoginDialogDismissListener implements View.OnClickListener {
    final LoginActivity activity;
    final Dialog dialog;

    LoginDialogDismissListener(LoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
