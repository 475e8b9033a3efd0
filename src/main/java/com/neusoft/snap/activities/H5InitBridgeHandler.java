/*
 * Bridge handler that shows progress, creates fresh group and contact DAOs on the activity, then
 * logs out through LoginManager; H5InitCallback ends both outcomes in the activity's logout.
 */
package com.neusoft.snap.activities;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;

class H5InitBridgeHandler implements BridgeHandler {
    final H5Activity activity;

    H5InitBridgeHandler(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        this.activity.showProgress();
        this.activity.dataDao = new GroupDao(this.activity.getActivity());
        this.activity.chatDao = new ContactDao(this.activity.getActivity());
        LoginManager.getInstance().logout(new H5InitCallback(this));
    }
}
