/*
 * JavaScript bridge handler for the forgot-password page. A call from the page shows progress,
 * creates group and contact DAOs on the activity and then logs out. DataLoadCallback then runs
 * logoutAndClearData in either case.
 */
package com.neusoft.snap.activities.account;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;

class PasswordPageBridgeHandler implements BridgeHandler {
    final ForgetPasswordActivity activity;
    
    PasswordPageBridgeHandler(ForgetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function)
    {
        activity.showProgress();
        // The DAOs are assigned before logout starts, so they are in place whenever the callback
        // runs.
        activity.groupDao = new GroupDao(activity.getActivity());
        activity.contactDao = new ContactDao(activity.getActivity());
        LoginManager.getInstance().logout(new DataLoadCallback(this));
    }
}
