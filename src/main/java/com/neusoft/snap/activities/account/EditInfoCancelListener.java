/*
 * Dialog cancel handler for EditInfoActivity: when the dialog is cancelled, for example with the
 * back key, it is dismissed and the activity closes.
 */
package com.neusoft.snap.activities.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class EditInfoCancelListener implements OnCancelListener {
    final EditInfoActivity activity;
    
    EditInfoCancelListener(EditInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        activity.finish();
    }
}
