/*
 * Bridge handler for the page's data-init call. It shows progress, gives the fragment a new
 * GroupDao and ContactDao bound to its activity, then logs out through LoginManager.
 * DataInitCallback then runs the fragment's logout.
 */
package com.neusoft.snap.fragments;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;

class InitDataHandler implements BridgeHandler {
    final WebViewFragment fragment;
    InitDataHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handler(String data, CallBackFunction function) {
        // 显示菊花
        fragment.showProgress();

        fragment.userDao = new GroupDao(fragment.getActivity());
        fragment.sessionDao = new ContactDao(fragment.getActivity());

        LoginManager.getInstance().logout(new DataInitCallback(InitDataHandler.this));
    }
}
