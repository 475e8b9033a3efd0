/*
 * Click handler that starts logout by calling disconnectIm on the settings screen.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.disconnectIm();
    }
}
