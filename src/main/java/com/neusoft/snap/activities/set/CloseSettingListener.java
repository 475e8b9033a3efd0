/*
 * Click handler that closes the settings screen by finishing the activity returned by its
 * getActivity.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

class CloseSettingListener implements View.OnClickListener {
    final SettingActivity activity;

    CloseSettingListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getActivity().finish();
    }
}
