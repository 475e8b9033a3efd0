package com.neusoft.snap.activities.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class EditInfoCancelListener implements OnCancelListener {
    final EditInfoActivity activity;
    
    EditInfoCancelListener(EditInfoActivity editinfoactivity)
    {
        activity = editinfoactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        // Cancelling the save dialog discards the edit and closes the activity without setting a
        // result.
        dialoginterface.dismiss();
        activity.finish();
    }
}
