/*
 * Shows yellowCircle2 and MainActivity's notification fragment; currentTab is left unchanged.
 */
package com.neusoft.snap.activities;

class MainActivityResumeRunnable implements Runnable{
    final MainActivity activity;
    MainActivityResumeRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.showView(activity.yellowCircle2);
        activity.showFragment(activity.notificationFragment);
    }
}
