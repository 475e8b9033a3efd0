/*
 * Bridge handler for "logout": shows progress, then creates the GroupDao and ContactDao that
 * BridgeWebFragment.logout will clear. It then asks LoginManager to log out with a LogoutCallback,
 * which runs that cleanup on either outcome. The page's data and callback are not used.
 */
package com.neusoft.snap.fragments;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;

class LogoutHandler implements BridgeHandler{

    final BridgeWebFragment fragment;

    LogoutHandler(BridgeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        fragment.showProgress();

       	fragment.contactDao = new GroupDao(fragment.getActivity());
        fragment.messageDao = new ContactDao(fragment.getActivity());
        LoginManager.getInstance().logout(new LogoutCallback(LogoutHandler.this));
    }
}
