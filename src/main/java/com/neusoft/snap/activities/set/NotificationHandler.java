/*
 * Handles messages for SettingNotificationActivity: each code either flips one notification
 * setting or refreshes the chosen sound label. Each toggle reads the current value from
 * personalSettings and applies its inverse with save set to false. As a result, the switch and the
 * model change locally, but no request goes to the server.
 */
package com.neusoft.snap.activities.set;

import android.os.Handler;
import android.os.Message;

import com.neusoft.snap.SnapApplication;

class NotificationHandler extends Handler {
    final SettingNotificationActivity activity;

    NotificationHandler(SettingNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // When this turns notifications off, applyNewMsgNotification also hides the whole sound
        // and vibrate group.
        case SettingNotificationActivity.MSG_NEWMESSAGE_NOTIFY:
            activity.notificationSwitches.applyNewMsgNotification(
                    !activity.notificationSwitches.personalSettings.isAcceptNewMsgNotification(), false);
            break;

        case SettingNotificationActivity.MSG_NEWMESSAGE_SOUND:
            // Huawei devices hide the sound row, so this message is ignored there.
            if (!((SnapApplication) activity.getApplication()).isHuaweiDevice()) {
                activity.notificationSwitches.applyNewMsgSound(
                        !activity.notificationSwitches.personalSettings.isAcceptNewMsgSound(), false);
            }
            break;

        case SettingNotificationActivity.MSG_NEWMESSAGE_VIBRATE:
            activity.notificationSwitches.applyNewMsgVibrate(
                    !activity.notificationSwitches.personalSettings.isAcceptNewMsgVibrate(), false);
            break;

        case SettingNotificationActivity.MSG_NEWMESSAGE_LIGHTS:
            activity.notificationSwitches.applyNewMsgLights(
                    !activity.notificationSwitches.personalSettings.isAcceptNewMsgLights(), false);
            break;

        case SettingNotificationActivity.MSG_NEWMESSAGE_FRIEND:
            activity.notificationSwitches.applyNewMsgFriend(
                    !activity.notificationSwitches.personalSettings.isAcceptNewMsgFriend(), false);
            break;
        case SettingNotificationActivity.MSG_SOUND_SELECTED:
            // Precondition: selectedSoundIndex must already point into soundTitles. For example, 2
            // shows the third title.
            activity.notificationSwitches.soundSelectedText.setText(activity.soundTitles[activity.selectedSoundIndex]);
            break;
        case SettingNotificationActivity.MSG_NOT_DISTURB_MODE:
            activity.notificationSwitches.applyNotDisturb(
                   !activity.notificationSwitches.personalSettings.isAcceptNotDisturbMode(), false);
            break;
        default:
            break;
        }
    }
}
