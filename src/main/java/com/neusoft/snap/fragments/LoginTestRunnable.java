/*
 * Runs the blocking loginApp off the UI thread, then hands its result to a LoginResultRunnable on
 * the UI thread; if the fragment no longer has an activity, the result is dropped.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;

class LoginTestRunnable implements Runnable {

    final NativeAppTestFragment fragment;

    LoginTestRunnable(NativeAppTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final boolean grantFlag = NativeAppTestFragment.loginApp(this.fragment.appId, this.fragment.baseUrl);
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new LoginResultRunnable(this, grantFlag));
        }
    }
}
