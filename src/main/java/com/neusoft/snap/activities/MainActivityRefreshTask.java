/*
 * Posts empty message 2 to activity.uiHandler from the timer thread, so handling runs on that
 * handler's looper.
 */
package com.neusoft.snap.activities;

import java.util.TimerTask;

class MainActivityRefreshTask extends TimerTask {
    final MainActivity activity;
    MainActivityRefreshTask(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(2);

    }
}
