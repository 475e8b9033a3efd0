/*
 * Runs on the Timer thread 2000 ms after a first back press and restores the first-press state
 * that onBackPressed checks.
 */
package com.neusoft.snap.activities;

import java.util.TimerTask;

/**
 * 重置返回键退出状态
 */
class MainTabExitTask extends TimerTask {
    final MainTabActivity activity;
    MainTabExitTask(MainTabActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.backPressPending = false;
        activity.exitTimeoutPassed = true;
    }
}
