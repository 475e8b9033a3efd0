/*
 * Runs on the UI thread after a failed splash log-in and shows the error dialog with the failure
 * message, then hides progress, unless the activity is already finishing.
 */
package com.neusoft.snap.activities;

class SplashErrorRunnable implements Runnable {
    final SplashInitCallback splashInitCallback;

    final String msg;

    SplashErrorRunnable(SplashInitCallback splashInitCallback, String msg) {
        this.splashInitCallback = splashInitCallback;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (!splashInitCallback.activity.isFinishing()) {
            splashInitCallback.activity.showErrorDialog(msg);
            splashInitCallback.activity.hideProgress();
        }
    }
}
