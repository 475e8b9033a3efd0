/*
 * Handles the reply to posting a discussion. On code "0" it toasts the server msg, opens
 * TeamMainActivity for the same group and finishes the send screen. Any other code, or a reply
 * without a readable code, falls through to the send-failed toast. Success and failure both hide
 * progress.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SendDiscussCallback extends HttpResponseHandler {


    TeamSendDiscussActivity activity;
    List members;

    SendDiscussCallback(TeamSendDiscussActivity activity, List members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void onStart() {
        // Progress is shown only when members is null or empty; a non-empty list starts the
        // request with no progress call here.
        if (members == null || members.isEmpty()) {
            activity.showProgress();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        try {
            if (TextUtils.equals(response.getString("code"), "0")) {
                ToastUtil.showToast(activity, response.getString("msg"));
                Intent intent = new Intent(activity, TeamMainActivity.class);
                intent.putExtra("TEAM_TEAM_ID", activity.groupId);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.showToast(activity, "发送失败");
    }

    @Override
    public void onFailure(Throwable ex, String strMsg) {
        activity.hideProgress();
        ToastUtil.showToast(activity, strMsg);
    }

}
