/*
 * Applies the server's answer to a do-not-disturb change. On code "0" the check box,
 * TalkGroupManager and the screen's loaded flag all take the requested value, so they change only
 * once the server accepts. Any other code shows msg, and a network failure shows a fixed error
 * string.
 */
package com.neusoft.snap.activities.im;

import android.text.TextUtils;

import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class NotifySwitchCallback extends HttpResponseHandler {
    final TalkGroupDetailInfoActivity.DetailViews owner;
    /**
     * The value that was requested; it is not read back from the response.
     */
    final boolean enabled;
    final String groupId;

    NotifySwitchCallback(TalkGroupDetailInfoActivity.DetailViews detailViews, boolean enabled, String groupId) {
        owner = detailViews;
        this.enabled = enabled;
        this.groupId = groupId;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A response missing code or msg throws before anything changes, and is only logged.
        try {
            String code = response.getString("code");
            String msg = response.getString("msg");
            if (TextUtils.equals(code, "0")) {
                owner.activity.noNotifyCheck.setChecked(enabled);
                TalkGroupManager.getInstance().updateNotifyStatus(groupId, enabled);
                owner.activity.loaded = enabled;
            } else {
                ToastUtil.showToast(owner.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToastResource(owner.activity, R.string.nethaserr);
    }
}
