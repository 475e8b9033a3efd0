/*
 * IM send callback for the account switch. Success and failure both call logoutAndSwitchAccount,
 * so a failed send does not stop the switch.
 */
package com.neusoft.snap.activities.set;

import com.neusoft.nmaf.im.ImSendCallback;

class SettingsChangeCallback implements ImSendCallback {
    final SettingActivity activity;

    SettingsChangeCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        activity.logoutAndSwitchAccount();
    }

    @Override
    public void onFailure(int code, String response) {
        activity.logoutAndSwitchAccount();
    }
}
