/*
 * HTTP response handler for the new-message settings: the body is parsed with Gson, and code "0"
 * replaces the user's personal setting with three flags from its data, while any other code or a
 * failed request shows a message as a toast.
 */
package com.neusoft.snap.activities;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.NewMsgNotifyVO;
import com.neusoft.snap.vo.PersonalSettingVO;

import org.json.JSONObject;

public class NewMsgSettingCallback extends HttpResponseHandler {
    final NmafFragmentActivity activity;

    public NewMsgSettingCallback(NmafFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject message) {
        Gson gson = new Gson();
        NewMsgNotifyVO newMsgNotifyVO = gson.fromJson(message.toString(), NewMsgNotifyVO.class);
        if (TextUtils.equals(newMsgNotifyVO.code, "0")) {
            // A fresh PersonalSettingVO is built, so only these three flags come from the
            // response; each is true only for "1", e.g. notificationStatus "1", sound "0" and
            // vibration null give on, off, off.
            PersonalSettingVO personalVO = new PersonalSettingVO();
            personalVO.setAcceptNewMsgNotification(TextUtils.equals(newMsgNotifyVO.data.notificationStatus, "1"));
            personalVO.setAcceptNewMsgSound(TextUtils.equals(newMsgNotifyVO.data.sound, "1"));
            personalVO.setAcceptNewMsgVibrate(TextUtils.equals(newMsgNotifyVO.data.vibration, "1"));
            UserProfileManager.getInstance().setPersonalSetting(personalVO);
        } else {
            ToastUtil.showToast(activity.getActivity(), newMsgNotifyVO.msg);
        }
    }

    @Override
    public void onFailure(Throwable error, String message) {
        ToastUtil.showToast(activity.getActivity(), message);
    }

}
