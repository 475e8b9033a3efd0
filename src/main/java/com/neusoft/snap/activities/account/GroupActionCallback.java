/*
 * Handles the first step of changing a group's avatar for GroupDetailedInfo. A reply with code 0
 * goes on to uploadGroupAvatar. Any other reply is sent to onFailure, which shows the photo-change
 * failure text and hides the progress layout.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 群头像上传的回调：上传成功后再通知服务器更新群头像
 */
class GroupActionCallback extends HttpResponseHandler {
    final GroupDetailedInfo activity;

    GroupActionCallback(GroupDetailedInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        if (response != null && response.optInt("code", -1) == 0) {
            // The success path does not hide the progress layout, so it stays in whatever state
            // the next step leaves it.
            activity.uploadGroupAvatar();
        } else {
            // Passing nulls is harmless here, because onFailure reads neither argument.
            onFailure(null, null);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToast(activity, activity.getString(R.string.changephotounsuccess));
        activity.progressLayout.setVisibility(View.GONE);
    }
}
