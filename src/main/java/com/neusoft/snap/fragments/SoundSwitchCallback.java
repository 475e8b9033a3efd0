/*
 * Applies a sound-switch change once the server confirms it. accept holds the value that was sent.
 * With code "0" it goes into fragment.settings and the sound switch, and settings is written to
 * the profile cache. Another code shows the server's msg, and a failed request shows the
 * no-network text; both leave settings and the switch as they were.
 */
package com.neusoft.snap.fragments;

import android.text.TextUtils;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.NewMsgNotifyVO;

import org.json.JSONObject;

class SoundSwitchCallback extends HttpResponseHandler {
	final boolean accept;
	final NotificationSettingFragment fragment;

	SoundSwitchCallback(NotificationSettingFragment fragment, boolean newValue) {
		this.fragment = fragment;
		this.accept = newValue;
	}

	@Override
	public void onSuccess(JSONObject resp) {
        NewMsgNotifyVO newMsgNotifyVO = fragment.gson.fromJson(resp.toString(), NewMsgNotifyVO.class);
        if (TextUtils.equals(newMsgNotifyVO.code, "0")) {
            fragment.settings.setAcceptNewMsgSound(accept);
            fragment.soundSwitch.setSwitchOpen(accept);
            UserProfileManager.getInstance().setPersonalSetting(fragment.settings);
        } else {
            ToastUtil.showToast(fragment.getActivity(), newMsgNotifyVO.msg);
        }
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showToastResource(fragment.getActivity(), R.string.noti_nonet_text);
	}
}
