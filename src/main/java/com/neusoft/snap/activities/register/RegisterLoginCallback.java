/*
 * Completes the login started by loginAfterRegister after a successful registration. On success it
 * opens the main tab and closes the register screen; on failure it keeps the screen and shows the
 * message as a toast. Both outcomes dismiss the progress dialog.
 */
package com.neusoft.snap.activities.register;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.snap.utils.ToastUtil;

class RegisterLoginCallback implements ImSendCallback {
    final RegisterActivity activity;

    RegisterLoginCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {

        ContactHelper.openMainTab(activity.getActivity());
        activity.progressDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {

        activity.progressDialog.dismiss();
        ToastUtil.showToast(activity.getActivity(), msg);
    }
}
