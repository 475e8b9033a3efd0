/*
 * Click listener whose only action is the location map activity's returnLocationResult; the
 * clicked view is ignored.
 */
package com.neusoft.snap.activities;

import android.view.View;

class LocationMapRouteClickListener implements View.OnClickListener {
    final LocationMapActivity activity;

    LocationMapRouteClickListener(LocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.returnLocationResult();
    }
}
