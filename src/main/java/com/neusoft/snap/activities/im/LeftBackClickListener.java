/*
 * Back button handler that delegates to activity.returnResult and holds only the activity
 * reference.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class LeftBackClickListener implements View.OnClickListener {

    final TalkGroupMemActivity activity;

    LeftBackClickListener(TalkGroupMemActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.returnResult();
    }
}
