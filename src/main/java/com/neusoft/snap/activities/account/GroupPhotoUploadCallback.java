/*
 * Handles the reply to the group-avatar update. On code 0 it drops the cached image for the old
 * large-logo URL, shows the picked image from imageUri and reports success. Any other code, or a
 * failed request, reports that the photo change failed. onFinish hides the progress layout.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 群头像更新（avatar/group/update）的回调：成功后清掉旧头像缓存并显示新头像
 */
class GroupPhotoUploadCallback extends HttpResponseHandler {
    final GroupDetailedInfo activity;

    GroupPhotoUploadCallback(GroupDetailedInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        if (response != null && response.optInt("code", -1) == 0) {
            // groupInfo stays null until the group profile has loaded, so in that case there is no
            // old URL to evict.
            if (activity.groupInfo != null) {
                SystemUtil.clearImageCache(activity.groupInfo.getGroupLargeLogo());
            }
            // imageUri is checked because the new image can only be shown if a picked image is
            // still held.
            if (activity.imageUri != null) {
                activity.loadAvatar(activity.imageUri);
            }
            ToastUtil.showToast(activity, activity.getString(R.string.changephotosuccess));
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.changephotounsuccess));
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToast(activity, activity.getString(R.string.changephotounsuccess));
    }

    @Override
    public void onFinish() {
        activity.progressLayout.setVisibility(View.GONE);
    }
}
