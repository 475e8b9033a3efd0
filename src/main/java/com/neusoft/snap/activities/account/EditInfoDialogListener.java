package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

import com.neusoft.libuicustom.ConfirmDialog;

class EditInfoDialogListener implements OnClickListener {
    final EditInfoActivity activity;
    final ConfirmDialog dialog;
    
    EditInfoDialogListener(EditInfoActivity editinfoactivity, ConfirmDialog confirmdialog)
    {
        activity = editinfoactivity;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(View view)
    {
        // Confirm button of the save dialog: closes the dialog, then runs the same save as the
        // direct save button.
        dialog.dismiss();
        activity.saveField();
    }
}
