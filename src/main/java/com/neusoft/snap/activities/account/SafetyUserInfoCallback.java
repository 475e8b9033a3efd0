/*
 * Reads the current user's account bindings for AccountSafetyActivity. On a "Y" returnCode it
 * copies cellPhone, loginType and the union id from userResult into the activity's fields, where
 * present, and redraws the binding view. Otherwise it toasts the server's returnMsg. JSON and
 * other errors show a data-error toast, and progress is hidden on success, failure and finish.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SafetyUserInfoCallback extends HttpResponseHandler {
    SafetyUserInfoCallback(AccountSafetyActivity activity) {
        this.activity = activity;
    }

    final AccountSafetyActivity activity;

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();
        if (response != null) {
            try {
                if (response.getString("returnCode").equals("Y")) {
                    JSONObject info = response.getJSONObject("userResult");
                    // Each field is overwritten only when its key is present, so absent keys keep
                    // the activity's earlier values.
                    if(info.has("cellPhone")){
                        activity.boundMobile = info.getString("cellPhone");
                    }
                    if(info.has("loginType")){
                        activity.bindingType = info.getString("loginType");
                    }
                    if(info.has("loginUnionId")){
                        activity.bindingUnionId = info.getString("loginUnionId");
                    }
                    // Both union id keys write bindingUnionId; wxUnionId is read last, so it wins
                    // when a reply has both.
                    if(info.has("wxUnionId")){
                        activity.bindingUnionId = info.getString("wxUnionId");
                    }
                    // The view is redrawn only after every field is set, so it reflects a single
                    // reply.
                    activity.refreshBindingView();
                } else {
                    ToastUtil.showToast(activity, response.getString("returnMsg"));
                }
            } catch (JSONException e) {
                ToastUtil.showToastResource(activity, R.string.data_error);
            } catch (Exception e) {
                ToastUtil.showToastResource(activity, R.string.data_error);
            }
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
