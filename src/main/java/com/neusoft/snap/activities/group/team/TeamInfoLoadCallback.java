/*
 * Loads group details for TeamInfoActivity. onStart shows progress and the reply hides it. A reply
 * with code "0" is parsed into TeamInfoResponse and its first data entry is passed to
 * showTeamInfo, while a transport failure toasts the generic request error.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.TeamInfoResponse;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 群信息加载回调
 *
 */
class TeamInfoLoadCallback extends HttpResponseHandler {

    /**
     * 群组信息Activity
     */
    final TeamInfoActivity activity;

    /**
     * 创建群信息加载回调
     *
     * @param activity 群信息Activity
     */
    TeamInfoLoadCallback(TeamInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        TeamInfoResponse infoResponse = null;
        try {
            infoResponse = JsonUtils.fromJson(response.toString(), TeamInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure, a non-zero code or an empty data list is dropped silently, without a
        // toast.
        if (infoResponse != null && TextUtils.equals(infoResponse.code, "0")) {
            if (infoResponse.data != null && !infoResponse.data.isEmpty()) {
                // Only the first entry is shown; any further entries are ignored.
                activity.showTeamInfo(infoResponse.data.get(0));
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.hideProgress();
        ToastUtil.showToast(activity, activity.getString(R.string.request_error));
    }
}
