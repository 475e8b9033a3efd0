/*
 * Shows a non-cancelable error dialog whose confirm button leads to login through
 * LoginOnConfirmListener. The dialog is stored on the activity and built only while that field is
 * null, so repeated runs create and show it at most once.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.app.AlertDialog;

import com.neusoft.snap.R;

class ShowErrorDialogTask implements Runnable {
    final ChannelActivity activity;

    ShowErrorDialogTask(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.errorDialog == null) {
            this.activity.errorDialog = new AlertDialog.Builder(this.activity).setCancelable(false).setMessage(this.activity.getString(R.string.error_101)).setPositiveButton(this.activity.getString(R.string.error_confirm), new LoginOnConfirmListener(this)).setOnCancelListener(new DismissOnCancelListener(this)).create();
            this.activity.errorDialog.show();
        }
    }
}
