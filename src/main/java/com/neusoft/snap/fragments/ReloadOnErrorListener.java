/*
 * Result of an IM send: both outcomes call the fragment's clearUserData, so neither the message
 * nor the error code is inspected.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.ImSendCallback;

// 无论成功或失败都清除用户数据
class ReloadOnErrorListener implements ImSendCallback {
    final MoreFragment fragment;

    ReloadOnErrorListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object message) {
        fragment.clearUserData();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        fragment.clearUserData();
    }

}
