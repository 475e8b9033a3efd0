/*
 * Click handler that hides the activity's dialogRoot by setting it to GONE, without saving any
 * choice.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class HidePanelListener implements View.OnClickListener {
    final SettingNotificationActivity activity;

    HidePanelListener(SettingNotificationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dialogRoot.setVisibility(View.GONE);
    }
}
