/*
 * Bridge handler called from the web page. It shows progress, gives the activity fresh accountDao
 * and sessionDao objects, and then logs out the current session. InitCallback resets the app data
 * whatever the logout result is.
 */
package com.neusoft.snap.activities.register;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;

class InitBridgeHandler implements BridgeHandler {

    final H5RegisterActivity activity;

    InitBridgeHandler(H5RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        activity.showProgress();

        activity.accountDao = new GroupDao(activity);
        activity.sessionDao = new ContactDao(activity);

        LoginManager.getInstance().logout(new InitCallback(this));
    }

}
