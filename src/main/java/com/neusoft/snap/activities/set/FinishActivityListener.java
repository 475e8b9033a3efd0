/*
 * Click handler that closes the general settings screen by calling finish on it.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final GeneralSettingsActivity activity;

    FinishActivityListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
