/*
 * Handles the reply to saving edited enterprise fields. A code of "0" clears editedFields, toasts
 * success and asks UserProfileManager to refresh the extended info of userId. Otherwise it shows
 * the server's msg when present, or a generic save-failed alert. Progress is hidden on success,
 * finish and failure.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SaveCallback extends HttpResponseHandler {

    final DetailedEnterpriseInfoActivity holder;
    final String userId;

    SaveCallback(DetailedEnterpriseInfoActivity holder, String userId) {
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        holder.hideProgress();
        if (response != null) {
            try {
                // getString also returns a numeric code as text, so both 0 and "0" count as
                // success.
                if ("0".equalsIgnoreCase(response.getString("code"))) {
                    // editedFields is cleared only here, so the edits survive every failure path.
                    holder.editedFields.clear();
                    ToastUtil.showToastResource(holder, R.string.save_success);
                    UserProfileManager userProfileManager = UserProfileManager.getInstance();
                    userProfileManager.updateUserInfoExt(userId);
                } else if(response.has("msg")){
                    holder.showAlertDialog(response.getString("msg"));
                }else {
                    holder.showAlertDialog(holder.getResources().getString(R.string.save_fail));
                }
            } catch (JSONException e) {
                holder.showAlertDialog(holder.getResources().getString(R.string.save_fail));
            }

        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        holder.hideProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        holder.hideProgress();
    }
}
