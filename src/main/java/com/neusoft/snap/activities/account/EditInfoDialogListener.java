/*
 * Confirm-button handler for the save dialog. It dismisses the given ConfirmDialog first, so the
 * dialog is gone before saveField starts the save.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

import com.neusoft.libuicustom.ConfirmDialog;

class EditInfoDialogListener implements OnClickListener {
    final EditInfoActivity activity;
    final ConfirmDialog dialog;
    
    EditInfoDialogListener(EditInfoActivity activity, ConfirmDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        activity.saveField();
    }
}
