/*
 * Applies the user's new-message notification settings fetched by
 * LoginManager.fetchNewMsgSettings. On success the response is parsed into NewMsgNotifyVO; code
 * "0" stores notification, sound and vibration switches in the user profile, and any other code
 * shows the server message as a toast. A transport failure shows the failure content as a toast.
 */
package com.neusoft.nmaf.im;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.NewMsgNotifyVO;
import com.neusoft.snap.vo.PersonalSettingVO;

import org.json.JSONObject;

class NewMsgSettingCallback extends HttpResponseHandler {
    final LoginManager loginManager;
    final Context context;

    NewMsgSettingCallback(LoginManager loginManager, final Context context) {
        this.loginManager = loginManager;
        this.context = context;
    }

    @Override
    public void onSuccess(JSONObject response) {
        NewMsgNotifyVO vo = null;
        try {
            // If parsing fails, vo stays null and the success handler ends without storing
            // anything or showing a message.
            vo = JsonUtils.fromJson(response.toString(), NewMsgNotifyVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (vo != null && TextUtils.equals(vo.code, "0")) {
            PersonalSettingVO setting = new PersonalSettingVO();
            // Each switch is on only for the exact string "1"; for example notificationStatus "1",
            // sound "0" and vibration "1" store notify on, sound off and vibrate on.
            // TextUtils.equals treats a null field as not equal, so it gives off.
            setting.setAcceptNewMsgNotification(TextUtils.equals(vo.data.notificationStatus, "1"));
            setting.setAcceptNewMsgSound(TextUtils.equals(vo.data.sound, "1"));
            setting.setAcceptNewMsgVibrate(TextUtils.equals(vo.data.vibration, "1"));
            UserProfileManager.getInstance().setPersonalSetting(setting);
        } else if (vo != null) {
            ToastUtil.showToast(context, vo.msg);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToast(context, content);
    }
}
