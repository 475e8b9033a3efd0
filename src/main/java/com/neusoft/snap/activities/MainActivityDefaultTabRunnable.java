/*
 * Selects tab 3 in MainActivity by marking yellowCircle3, recording currentTab 3 and showing
 * groupFragment.
 */
package com.neusoft.snap.activities;

class MainActivityDefaultTabRunnable implements Runnable{
    final MainActivity activity;
    MainActivityDefaultTabRunnable(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showView(activity.yellowCircle3);
        activity.currentTab = 3;
        activity.showFragment(activity.groupFragment);
    }
}
