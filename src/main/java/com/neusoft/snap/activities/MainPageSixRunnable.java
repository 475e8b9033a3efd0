/*
 * Switches MainActivity to tab 6: highlights yellowCircle6, sets currentTab to 6, then shows
 * otherAppFragment, in that order.
 */
package com.neusoft.snap.activities;

class MainPageSixRunnable implements Runnable {
    final MainActivity activity;

    MainPageSixRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showView(this.activity.yellowCircle6);
        this.activity.currentTab = 6;
        this.activity.showFragment(this.activity.otherAppFragment);
    }
}
