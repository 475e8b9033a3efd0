/*
 * Handles the server reply to a WeChat bind, rebind or unbind request, and requestType selects
 * which outcome applies. A successful bind or rebind stores the uid as the activity's
 * bindingUnionId and redraws the binding view. A successful unbind clears it, and a failed request
 * toasts the server's returnMsg. A bind answered with the flag "1" opens a confirm dialog whose
 * confirm button sends the same uid again as a rebind. Progress is hidden on success, failure and
 * finish.
 */
package com.neusoft.snap.activities.account;

import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class WechatBindingCallback extends HttpResponseHandler {
    WechatBindingCallback(AccountSafetyActivity activity, String requestType, String wechatUid) {
        this.activity = activity;
        this.requestType = requestType;
        this.wechatUid = wechatUid;
    }

    final AccountSafetyActivity activity;
    final String requestType;
    final String wechatUid;

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();
        if (response != null) {
            try {
                // returnCode is required: if it is absent, getString throws and the reply ends in
                // the data-error toast.
                String result = response.getString("returnCode");
                // The flag is optional and stays null when absent, and no bind branch below treats
                // null as success.
                String resultFlag = null;
                if (response.has("WXBindingResultFlag")) {
                    resultFlag = response.getString("WXBindingResultFlag");
                }

                // A requestType other than the three names matches no branch, so nothing is shown.
                // A null requestType throws here and ends in the data-error toast.
                if (requestType.equals("binding")) {
                    // A bind counts as done only when returnCode is Y and the flag is "0". For
                    // example, returnCode Y with no flag falls through to the last branch and
                    // toasts returnMsg.
                    if (result.equals("Y") && resultFlag != null && resultFlag.equals("0")) {
                        ToastUtil.showToastResource(activity, R.string.do_success);
                        activity.bindingUnionId = wechatUid;
                        activity.refreshBindingView();
                    } else if (resultFlag != null && resultFlag.equals("1")) {
                        // Already bound elsewhere: ask the user whether to rebind
                        String message = response.getString("returnMsg") + "\n" + activity.getString(R.string.cancel_confirm_binding);
                        // The dialog shows the server's returnMsg with a local confirmation prompt
                        // on the next line.
                        ConfirmDialog dialog = new ConfirmDialog(activity.getActivity());
                        dialog.setMessage(message);
                        // Passing this callback lets RebindClickListener reuse its activity and
                        // wechatUid.
                        dialog.setOnConfirmListener(new RebindClickListener(this));
                        dialog.show();
                    } else {
                        ToastUtil.showToastOnUiThread(activity, response.getString("returnMsg"), Toast.LENGTH_LONG);
                    }
                } else if (requestType.equals("rebinding")) {
                    if (result.equals("Y")) {
                        ToastUtil.showToastResource(activity, R.string.do_success);
                        activity.bindingUnionId = wechatUid;
                        activity.refreshBindingView();
                    } else {
                        ToastUtil.showToastOnUiThread(activity, response.getString("returnMsg"), Toast.LENGTH_LONG);
                    }
                } else if (requestType.equals("unbinding")) {
                    if (result.equals("Y")) {
                        ToastUtil.showToastResource(activity, R.string.do_success);
                        // bindingUnionId is cleared before the redraw so the view shows the
                        // unbound state.
                        activity.bindingUnionId = null;
                        activity.refreshBindingView();
                    } else {
                        ToastUtil.showToastOnUiThread(activity, response.getString("returnMsg"), Toast.LENGTH_LONG);
                    }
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
