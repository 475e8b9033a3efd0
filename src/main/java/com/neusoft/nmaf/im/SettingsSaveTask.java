/*
 * Background job started by UserProfileManager.setPersonalSetting. It serializes the settings to
 * JSON and commits the result under "usetting" in the settings store. Null settings store an empty
 * string. Nothing is written when getSettingsProfile returns null because no user id is known.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.cache.KeyValueStore;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.PersonalSettingVO;

class SettingsSaveTask implements Runnable {
    final UserProfileManager owner;
    final PersonalSettingVO settings;

    SettingsSaveTask(UserProfileManager owner, PersonalSettingVO settings) {
        this.owner = owner;
        this.settings = settings;
    }

    public void run() {
        String userJson = "";
        if (this.settings != null) {
            userJson = JsonUtils.toJson(this.settings);
        }
        KeyValueStore store = this.owner.getSettingsProfile();
        if (store != null) {
            store.getEditor().putString("usetting", userJson).commit();
        }

    }
}
