/*
 * Click handler that hides the settings screen's account switch panel, leaving currentIndex and
 * targetIndex unchanged.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class HideBannerClickListener implements View.OnClickListener {
    final SettingActivity activity;

    HideBannerClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accountSwitchRoot.setVisibility(View.GONE);
    }
}
