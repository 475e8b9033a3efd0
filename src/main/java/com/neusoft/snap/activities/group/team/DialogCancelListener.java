/*
 * Dismisses the confirmation dialog it was given when its view is clicked. It takes no other
 * action and does not touch the activity.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

class DialogCancelListener implements View.OnClickListener {
    
    final TeamInfoActivity activity;
    
    final ConfirmDialog dialog;
    
    DialogCancelListener(TeamInfoActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
