/*
 * Click listener whose only action is the location map activity's finishWithCancel; the clicked
 * view is ignored.
 */
package com.neusoft.snap.activities;

import android.view.View;

class LocationMapLocateClickListener implements View.OnClickListener {
    final LocationMapActivity activity;

    LocationMapLocateClickListener(LocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finishWithCancel();
    }
}
