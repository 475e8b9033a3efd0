/*
 * Dismisses the MessageDialog passed to the constructor when the view it listens on is tapped.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.libuicustom.MessageDialog;

class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener(AccountSafetyActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    final AccountSafetyActivity activity;
    final MessageDialog dialog;
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
