/*
 * Applies the server reply to a change of the team's notification switch. The checkbox,
 * TalkGroupManager and the activity's notifyOn are set to the requested value only after a code of
 * "0". Any other code shows the server's msg, and a network failure shows a fixed toast.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchResponseCallback extends HttpResponseHandler {
    
    final TeamInfoActivity activity;
    
    final boolean checked;
    
    final String teamId;
    
    SwitchResponseCallback(TeamInfoActivity activity, boolean checked, String teamId) {
        this.activity = activity;
        this.checked = checked;
        this.teamId = teamId;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            String code = response.getString("code");
            // msg is read before code is checked, so a reply missing either key throws here. The
            // exception is only logged, and no state changes.
            String msg = response.getString("msg");
            if (TextUtils.equals(code, "0")) {
                activity.notifyCheckBox.setChecked(checked);
                TalkGroupManager.getInstance().updateNotifyStatus(teamId, checked);
                activity.notifyOn = checked;
            } else {
                ToastUtil.showToast(activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, String errorMsg) {
        ToastUtil.showToast(activity, "网络出现问题，开关设置失败");
    }
}
