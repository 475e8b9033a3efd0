/*
 * Shows yellowCircle1 and MainActivity's feed list fragment; currentTab is left unchanged.
 */
package com.neusoft.snap.activities;

class MainActivityStartupRunnable implements Runnable{
    final MainActivity activity;
    MainActivityStartupRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.showView(activity.yellowCircle1);
        activity.showFragment(activity.feedListFragment);
    }
}
