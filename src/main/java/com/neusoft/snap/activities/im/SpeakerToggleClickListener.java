/*
 * Click handler that flips the voice-playback speaker flag in the personal settings and stores the
 * changed settings back through UserProfileManager.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.vo.PersonalSettingVO;

class SpeakerToggleClickListener implements View.OnClickListener {

    final BaseChatActivity activity;

    SpeakerToggleClickListener(BaseChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        PersonalSettingVO setting = UserProfileManager.getInstance().getPersonalSetting();
        // Each tap inverts the current value, so two taps restore the original setting.
        setting.setModeVoicePlaySpaker(!setting.isModeVoicePlaySpaker());
        UserProfileManager.getInstance().setPersonalSetting(setting);
    }
}
