/*
 * Confirm-button handler of the error dialog. It opens LoginActivity with CLEAR_TOP and
 * REORDER_TO_FRONT flags, then makes the shared engine leave the channel.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.content.DialogInterface;
import android.content.Intent;

import com.neusoft.snap.activities.account.LoginActivity;

class LoginOnConfirmListener implements DialogInterface.OnClickListener {
    final ShowErrorDialogTask task;

    LoginOnConfirmListener(ShowErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        Intent intent = new Intent(this.task.activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.task.activity.startActivity(intent);
        ChannelActivity.engine.leaveChannel();
    }
}
