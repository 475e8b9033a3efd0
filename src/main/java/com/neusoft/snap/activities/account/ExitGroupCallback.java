/*
 * Handles the server's reply when the user leaves a group from GroupDetailedInfo. On code 0 it
 * deletes the group from the activity's groupDao, shows the server's message and closes the
 * screen. Any other reply or a failed request only shows a message. onFinish hides the progress
 * layout.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 退出群组（group/member/quit）的回调：成功后从本地删除该群并关闭界面
 */
class ExitGroupCallback extends HttpResponseHandler {
    final GroupDetailedInfo activity;

    ExitGroupCallback(GroupDetailedInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // optInt with a default of -1 makes a missing or non-numeric code count as failure.
        if (response != null && response.optInt("code", -1) == 0) {
            activity.groupDao.deleteGroup(activity.groupId);
            ToastUtil.showToast(activity, response.optString("msg"));
            activity.finish();
        } else {
            // A null reply shows the generic no-network text, because there is no server message
            // to show.
            ToastUtil.showToast(activity, response == null ? activity.getString(R.string.noti_nonet_text) : response.optString("msg"));
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToast(activity, activity.getString(R.string.noti_nonet_text));
    }

    @Override
    public void onFinish() {
        activity.progressLayout.setVisibility(View.GONE);
    }
}
