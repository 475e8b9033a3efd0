/*
 * Result step of the login test, run on the UI thread: it always hides the fragment's progress,
 * and it shows a toast only when the grant flag is false.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.utils.ToastUtil;

class LoginResultRunnable implements Runnable {

    final LoginTestRunnable worker;

    final boolean granted;

    LoginResultRunnable(LoginTestRunnable worker, boolean granted) {
        this.worker = worker;
        this.granted = granted;
    }

    @Override
    public void run() {
        this.worker.fragment.hideProgress();

        // 授权不成功时提示
        if (!this.granted) {
            ToastUtil.showToast(this.worker.fragment.getActivity(), "授权失败啦");
            return;
        }
    }
}
