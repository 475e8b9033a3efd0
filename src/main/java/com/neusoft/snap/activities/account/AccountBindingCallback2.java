/*
 * Handles the server reply to an account-binding request for one mobile number. A returnCode of
 * "Y" opens a success dialog that cannot be cancelled, and its confirm button, through
 * BindingResultClickListener, returns the mobile to the caller. Any other code shows the server's
 * returnMsg as a toast. Progress is hidden on success, failure and finish.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.libuicustom.MessageDialog;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AccountBindingCallback2 extends HttpResponseHandler {
    AccountBindingCallback2(AccountBindingActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    final AccountBindingActivity activity;
    final String mobile;
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();
        // A null response shows nothing at all; only the progress is hidden.
        if (response != null) {
            try {
                // getString throws JSONException when returnCode is absent, so that reply ends in
                // the data_error toast rather than the returnMsg branch.
                if (response.getString("returnCode").equals("Y")) {
                    String message = activity.getString(R.string.do_success) + activity.getString(R.string.do_success_tip);
                    MessageDialog dialog = new MessageDialog(activity.getActivity());
                    dialog.setTitle(R.string.confirm_tip);
                    dialog.setMessage(message);
                    // The dialog cannot be cancelled, so confirming it is the only way this flow
                    // sets the result and closes the activity.
                    dialog.setCancelable(false);
                    dialog.setOnConfirmListener(new BindingResultClickListener(this));
                    dialog.show();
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
