package com.neusoft.snap.activities.register;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

class ConfirmDialogClickListener implements View.OnClickListener {

    final RegisterActivity activity;
    final ConfirmDialog dialog;

    ConfirmDialogClickListener(RegisterActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then logs in with the new account (RegisterLoginCallback opens the main screen).
        dialog.dismiss();
        activity.loginAfterRegister();
    }
}
