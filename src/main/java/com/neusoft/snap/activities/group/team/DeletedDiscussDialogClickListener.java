/*
 * Confirm handler for the "deleted" tip that DiscussDetailCallback shows: it dismisses the dialog,
 * then finishes the detail activity reached through that callback.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.libuicustom.TipDialog;

class DeletedDiscussDialogClickListener implements View.OnClickListener {

    DiscussDetailCallback callback;
    TipDialog dialog;

    DeletedDiscussDialogClickListener(DiscussDetailCallback callback, TipDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        callback.activity.finish();
    }

}
