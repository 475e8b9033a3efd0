/*
 * Timer task that clears MainActivity's backPressedOnce flag and sets exitTimerScheduled; it runs
 * on the Timer's thread, not the UI thread.
 */
package com.neusoft.snap.activities;

import java.util.TimerTask;

class MainActivityResetTask extends TimerTask {
    final MainActivity activity;

    MainActivityResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
        this.activity.exitTimerScheduled = true;
    }
}
