/*
 * Finishes the activity returned by getActivity() on the holder's activity when the toolbar back
 * control is clicked.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
    final SettingNotificationActivity.NotificationSwitches holder;

    ToolbarBackListener(SettingNotificationActivity.NotificationSwitches holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        this.holder.activity.getActivity().finish();
    }
}
