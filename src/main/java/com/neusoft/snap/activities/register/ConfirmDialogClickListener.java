package com.neusoft.snap.activities.register;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.cache.ContactHelper;

class ConfirmDialogClickListener implements View.OnClickListener {

    final RegisterActivity activity;
    final ConfirmDialog dialog;

    ConfirmDialogClickListener(RegisterActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then logs out and closes the registration screen.
        dialog.dismiss();

        ContactHelper.logout(activity);

        activity.finish();
    }
}
