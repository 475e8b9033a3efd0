/*
 * Applies the three notification settings fetched from the server. With code "0", each of
 * notificationStatus, sound and vibration sets both its field in fragment.settings and its switch,
 * and then settings is stored in the profile cache. Any other code shows the server's msg.
 */
package com.neusoft.snap.fragments;

import android.text.TextUtils;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.NewMsgNotifyVO;

import org.json.JSONObject;

class SettingsLoadCallback extends HttpResponseHandler {
	final NotificationSettingFragment fragment;

	SettingsLoadCallback(NotificationSettingFragment notificationSettingFragment) {
		this.fragment = notificationSettingFragment;
	}

	@Override
	public void onSuccess(JSONObject resp) {
		NewMsgNotifyVO newMsgNotifyVO = fragment.gson.fromJson(resp.toString(), NewMsgNotifyVO.class);
        if (TextUtils.equals(newMsgNotifyVO.code, "0")) {
            // Only the exact string "1" means on. "0", null or any other value turns the setting
            // and its switch off.
            fragment.settings.setAcceptNewMsgNotification(TextUtils.equals(newMsgNotifyVO.data.notificationStatus, "1"));
            fragment.notifySwitch.setSwitchOpen(TextUtils.equals(newMsgNotifyVO.data.notificationStatus, "1"));

            fragment.settings.setAcceptNewMsgSound(TextUtils.equals(newMsgNotifyVO.data.sound, "1"));
            fragment.soundSwitch.setSwitchOpen(TextUtils.equals(newMsgNotifyVO.data.sound, "1"));

            fragment.settings.setAcceptNewMsgVibrate(TextUtils.equals(newMsgNotifyVO.data.vibration, "1"));
            fragment.vibrateSwitch.setSwitchOpen(TextUtils.equals(newMsgNotifyVO.data.vibration, "1"));

            UserProfileManager.getInstance().setPersonalSetting(fragment.settings);
        } else {
            ToastUtil.showToast(fragment.getActivity(), newMsgNotifyVO.msg);
        }
	}

	@Override
	public void onFailure(Throwable error, String content) {
        // The raw response content becomes the toast text, and the switches keep their current
        // state.
        ToastUtil.showToast(fragment.getActivity(), content);
	}
}
