/*
 * Click listener for the button of the adapter's confirm dialog: a click dismisses the dialog
 * passed in when the listener was built.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    final NotificationAdapter2 owner;

    DismissClickListener(final NotificationAdapter2 adapter, final Dialog dialog) {
        super();
        this.owner = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
