/*
 * Click handler that sets the settings screen's account switch panel to GONE without touching
 * either selection index.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener {
    final SettingActivity activity;

    HideOverlayClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accountSwitchRoot.setVisibility(View.GONE);
    }
}
