/*
 * Runs when the confirm dialog's confirm action is chosen. It dismisses the activity's current
 * dialog first and then sends the friend request with the typed message.
 */
package com.neusoft.snap.activities.friends;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {

    final FriendVerifyRequestActivity activity;
    ConfirmDialogClickListener(FriendVerifyRequestActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();

        activity.sendFriendRequest();
    }

}
