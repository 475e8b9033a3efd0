/*
 * Click handler that only dismisses the dialog it was built with; the click does not use the
 * stored adapter reference.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final FansListAdapter adapter;
    final Dialog dialog;

    DismissDialogClickListener(FansListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
