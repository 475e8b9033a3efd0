/*
 * HTTP callback that loads the user's notification settings. Each key present in the JSON is
 * applied to its switch with save set to false, so loading never writes back to the server. Keys
 * that are missing keep the values bindViews applied from the local profile.
 */
package com.neusoft.snap.activities.set;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.SnapApplication;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsResponseCallback extends HttpResponseHandler {
    final SettingNotificationActivity activity;

    SettingsResponseCallback(SettingNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();

        if (response == null) {
            return;
        }

        try {
            // Values are read as integers, and any nonzero value means on; for example, 2 turns
            // the switch on.
            if (response.has("disturb")) {
                int disturb = response.getInt("disturb");
                activity.notificationSwitches.applyNotDisturb(disturb != 0, false);
            }
            if (response.has("newnotify")) {
                int newnotify = response.getInt("newnotify");
                activity.notificationSwitches.applyNewMsgNotification(newnotify != 0, false);
            }
            // On Huawei devices the sound value is skipped, since bindViews hides that row.
            if (response.has("sound") && !((SnapApplication) activity.getApplication()).isHuaweiDevice()) {
                int sound = response.getInt("sound");
                activity.notificationSwitches.applyNewMsgSound(sound != 0, false);
            }
            if (response.has("vibrate")) {
                int vibrate = response.getInt("vibrate");
                activity.notificationSwitches.applyNewMsgVibrate(vibrate != 0, false);
            }
            if (response.has("playlights")) {
                int playlights = response.getInt("playlights");
                activity.notificationSwitches.applyNewMsgLights(playlights != 0, false);
            }
            if (response.has("isfriend")) {
                int is_friend = response.getInt("isfriend");
                activity.notificationSwitches.applyNewMsgFriend(is_friend != 0, false);
            }
            // 根据声音键显示对应的声音名称
            if (response.has("soundpath")) {
                String soundPath = response.getString("soundpath");

                int index = 0;
                for (String key : activity.soundKeys) {
                    if (soundPath.equals(key)) {
                        activity.notificationSwitches.soundSelectedText.setText(activity.soundTitles[index]);
                        break;
                    }
                    index++;
                }
            }

        } catch (JSONException e) {
            // All keys share one try block, so a non-numeric value under "vibrate" skips every key
            // after it, such as "playlights" and "soundpath".
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideProgress();
    }

    @Override
    public void onFailure(Throwable e, String content) {
        super.onFailure(e, content);
        activity.hideProgress();
    }
}
