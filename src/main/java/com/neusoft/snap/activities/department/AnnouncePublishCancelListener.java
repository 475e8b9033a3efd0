/*
 * Dialog button listener that closes AnnouncePublishActivity and then dismisses the ConfirmDialog
 * that held the button.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

class AnnouncePublishCancelListener implements android.view.View.OnClickListener
{
    final AnnouncePublishActivity activity;
    final ConfirmDialog dialog;

    AnnouncePublishCancelListener(AnnouncePublishActivity announcePublishActivity, ConfirmDialog confirmDialog)
    {
        activity = announcePublishActivity;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View view)
    {
        // Both calls run on every click, so the activity and its dialog close together.
        activity.finish();
        dialog.dismiss();
    }
}
