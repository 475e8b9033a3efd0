/*
 * HTTP callback for the general settings save. It clears the progress indicator first. A "0" code
 * stores the sent settings locally and refreshes the switches; any other code shows the server's
 * message.
 */
package com.neusoft.snap.activities.set;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SaveSettingCallback extends HttpResponseHandler {
    final GeneralSettingsActivity activity;

    SaveSettingCallback(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();

        // A null body ends quietly, and the local profile stays as it was.
        if (response == null) {
            return;
        }
        
        try {
            // The code is compared as a string, ignoring case. Any other value, such as "1", shows
            // the server's msg text in a dialog.
            if ("0".equalsIgnoreCase(response.getString("code"))) {
                ToastUtil.showToastResource(activity, R.string.save_success);
                // 更新本地数据
                UserProfileManager.getInstance().updateUserInfoExt(activity.settingsJson);
                activity.refreshSwitches();
            } else {
                activity.showMessageDialog(response.getString("msg"));
            }
        } catch (JSONException e) {
            // A body without a code key, or a failed reply without msg, lands here and shows the
            // generic save failure text.
            activity.showMessageDialog(activity.getResources().getString(R.string.save_fail));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        activity.hideProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.hideProgress();
    }
}
