/*
 * Handles the server reply to saving one notification setting, identified by key. The progress
 * indicator is hidden on success, failure and finish. A reply whose success field is not "ok", or
 * one that throws a JSON error, is routed into onFailure, which posts a key-specific message to
 * the activity's handler. On success with the key soundpath, the pending ringtone index becomes
 * the committed one.
 */
package com.neusoft.snap.activities.set;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class SoundSettingCallback extends HttpResponseHandler {
    final  SettingNotificationActivity activity;
    final  String key;

    SoundSettingCallback(SettingNotificationActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSuccess(int reponseCode, JSONObject jsonObj) {
        this.activity.hideProgress();
        if (jsonObj != null) {
            try {
                // Any reply other than a success field equal to "ok" is treated as a failure by
                // calling onFailure with a null error, so the matching handler message still goes
                // out; a null jsonObj skips this check entirely.
                if (!jsonObj.has("success") || !jsonObj.getString("success").equals("ok")) {
                    onFailure(null, "");
                } else if (this.key.equals("soundpath")) {
                    // Only the soundpath key commits the pending choice; afterwards
                    // SoundConfirmListener sees the two indexes as equal and skips saving again.
                    this.activity.selectedSoundIndex = this.activity.savedSoundIndex;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(null, "");
            }
        }
        // This runs for ok, failed and null bodies alike, storing the activity's current
        // personalSettings in UserProfileManager.
        UserProfileManager.getInstance().setPersonalSetting(this.activity.notificationSwitches.personalSettings);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // hideProgress can therefore run two or three times for a single request, once per
        // callback that fires.
        this.activity.hideProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        this.activity.hideProgress();
        // Each key maps to its own message code, so the activity handler knows which setting
        // failed; any other key sends no message.
        if (this.key.equals("newnotify")) {
            this.activity.handler.sendEmptyMessage(SettingNotificationActivity.MSG_NEWMESSAGE_NOTIFY);
        } else if (this.key.equals("sound")) {
            this.activity.handler.sendEmptyMessage(SettingNotificationActivity.MSG_NEWMESSAGE_SOUND);
        } else if (this.key.equals("vibrate")) {
            this.activity.handler.sendEmptyMessage(SettingNotificationActivity.MSG_NEWMESSAGE_VIBRATE);
        } else if (this.key.equals("playlights")) {
            this.activity.handler.sendEmptyMessage(SettingNotificationActivity.MSG_NEWMESSAGE_LIGHTS);
        } else if (this.key.equals("isfriend")) {
            this.activity.handler.sendEmptyMessage(SettingNotificationActivity.MSG_NEWMESSAGE_FRIEND);
        } else if (this.key.equals("soundpath")) {
            this.activity.handler.sendEmptyMessage(SettingNotificationActivity.MSG_SOUND_SELECTED);
        } else if (this.key.equals("disturb")) {
            this.activity.handler.sendEmptyMessage(SettingNotificationActivity.MSG_NOT_DISTURB_MODE);
        }
    }
}
