/*
 * Click handler that calls saveSettings on the general settings screen and does nothing else.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class ShowSettingsListener implements View.OnClickListener {
    final GeneralSettingsActivity activity;

    ShowSettingsListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveSettings();
    }
}
