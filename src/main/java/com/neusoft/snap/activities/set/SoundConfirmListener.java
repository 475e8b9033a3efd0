/*
 * Confirms the ringtone dialog. It hides the dialog and, only when the tapped index differs from
 * the committed one, shows the chosen title and asks the activity to save that sound's key under
 * soundpath. The committed selectedSoundIndex is updated afterwards by SoundSettingCallback, once
 * the server accepts the change.
 */
package com.neusoft.snap.activities.set;

import android.view.View;

import com.neusoft.snap.R;

class SoundConfirmListener implements View.OnClickListener {
    final SettingNotificationActivity activity;

    SoundConfirmListener(SettingNotificationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.dialogRoot.setVisibility(View.GONE);
        if (this.activity.selectedSoundIndex != this.activity.savedSoundIndex) {
            String soncTitle = this.activity.soundTitles[this.activity.savedSoundIndex];
            if (soncTitle.equals(this.activity.getResources().getString(R.string.follow_the_system))) {
                this.activity.notificationSwitches.soundSelectedText.setText(soncTitle);
            } else {
                this.activity.notificationSwitches.soundSelectedText.setText(soncTitle);
            }
            // The soundKeys entry is turned into a string with String.valueOf because saveSetting
            // takes a String value.
            String soundKey = String.valueOf(this.activity.soundKeys[this.activity.savedSoundIndex]);
            this.activity.saveSetting("soundpath", soundKey);
        }
    }
}
