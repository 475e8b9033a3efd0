package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Handles the send-code request: returnCode "Y" starts the countdown on the code button, any other
 * code shows the server's returnMsg.
 */
class AccountBindingCallback extends HttpResponseHandler {
    final AccountBindingActivity activity;

    AccountBindingCallback(AccountBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();
        if ("Y".equals(response.optString("returnCode"))) {
            activity.countdown = 0;
            activity.handler.sendEmptyMessage(0);
        } else {
            ToastUtil.showToast(activity, response.optString("returnMsg", activity.getString(R.string.data_error)));
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.hideProgress();
        ToastUtil.showToastResource(activity, R.string.data_error);
    }
}
