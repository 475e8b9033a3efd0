/*
 * Click handler that hides the sound picker's root view. The views stay built, so the sound row
 * later only shows them again.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class HideDialogListener implements View.OnClickListener {
    final SettingNotificationActivity activity;

    HideDialogListener(SettingNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogRoot.setVisibility(View.GONE);
    }
}
