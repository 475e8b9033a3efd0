/*
 * Routes a click to OnlineDiskActivity.closeActivity, which decides how the screen closes.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class OnlineDiskPrimaryClickListener
implements View.OnClickListener {

    final OnlineDiskActivity activity;

    OnlineDiskPrimaryClickListener(OnlineDiskActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.closeActivity();
    }
}
