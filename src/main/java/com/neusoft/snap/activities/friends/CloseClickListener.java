/*
 * Finishes the verify-request activity when its title bar's left area is tapped, so the typed
 * message is never sent.
 */
package com.neusoft.snap.activities.friends;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final FriendVerifyRequestActivity activity;
    CloseClickListener(FriendVerifyRequestActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
