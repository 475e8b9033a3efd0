/*
 * Shows the dialog returned by the activity's getUnbindDialog when the view it listens on is
 * tapped.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    ShowDialogClickListener(AccountSafetyActivity activity) {
        this.activity = activity;
    }
    final AccountSafetyActivity activity;
    @Override
    public void onClick(View v) {
        activity.getUnbindDialog().show();
    }
}
