/*
 * Handles the server reply to leaving a group from TeamInfoActivity: progress is hidden, the
 * activity closes when code is "0", and the server's msg is toasted in either case; a transport
 * failure toasts the failure content.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出群回调
 *
 */
class TeamInfoQuitCallback extends HttpResponseHandler {

    /**
     * 群组信息Activity
     */
    final TeamInfoActivity activity;

    /**
     * 创建退出群回调
     *
     * @param activity 群信息Activity
     */
    TeamInfoQuitCallback(TeamInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        try {
            // A reply without code or msg throws JSONException, which is only printed, so no toast
            // appears.
            if (TextUtils.equals(response.getString("code"), "0")) {
                activity.finish();
            }
            ToastUtil.showToast(activity, response.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.hideProgress();
        ToastUtil.showToast(activity, content);
    }
}
