/*
 * Switches MainActivity to tab 7: highlights yellowCircle7, sets currentTab to 7, then shows
 * imFragment, in that order.
 */
package com.neusoft.snap.activities;

class MainPageSevenRunnable implements Runnable {
    final MainActivity activity;

    MainPageSevenRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showView(this.activity.yellowCircle7);
        this.activity.currentTab = 7;
        this.activity.showFragment(this.activity.imFragment);
    }
}
