/*
 * Routes a click to OnlineDiskActivity.showUploadDialog; the click carries no other data.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class OnlineDiskSecondaryClickListener
implements View.OnClickListener {

    final OnlineDiskActivity activity;

    OnlineDiskSecondaryClickListener(OnlineDiskActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.showUploadDialog();
    }
}
