/*
 * Handles the reply to saving a group's description or announcement from GroupChangeDetailedInfo.
 * On code 0 it shows a saved message and returns RESULT_OK with two extras: changeflag names the
 * field, and changevalue holds the text that was sent. Otherwise it shows the server's msg or a
 * generic save-failure text. onFinish hides the progress bar.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 保存群介绍/群公告的回调：成功后把字段名和新内容交回群组详情
 */
class GroupChangeCallback extends HttpResponseHandler {
    final GroupChangeDetailedInfo activity;
    /**
     * The submitted text is kept so it can be handed back; the reply itself is never read for the
     * new value.
     */
    final String content;

    GroupChangeCallback(GroupChangeDetailedInfo activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        if (response != null && response.optInt("code", -1) == 0) {
            ToastUtil.showToastResource(activity, R.string.save_success);
            Intent data = new Intent();
            // Position 1 of the edit list means the description, and any other position means the
            // announcement. For example, itemPosition 2 gives "announcement".
            data.putExtra("changeflag", activity.itemPosition == 1 ? "description" : "announcement");
            data.putExtra("changevalue", content);
            activity.setResult(GroupChangeDetailedInfo.RESULT_OK, data);
            activity.finish();
        } else {
            // has() is checked so that a reply without msg falls back to the localized failure
            // string instead of an empty toast from optString.
            ToastUtil.showToast(activity, response != null && response.has("msg")
                    ? response.optString("msg") : activity.getString(R.string.save_fail));
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToastResource(activity, R.string.save_fail);
    }

    @Override
    public void onFinish() {
        activity.progressBar.setVisibility(View.GONE);
    }
}
