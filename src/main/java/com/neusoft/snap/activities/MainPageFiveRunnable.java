/*
 * Switches MainActivity to tab 5: highlights yellowCircle5, sets currentTab to 5, then shows
 * contactFragment, in that order.
 */
package com.neusoft.snap.activities;

class MainPageFiveRunnable implements Runnable {
    final MainActivity activity;

    MainPageFiveRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showView(this.activity.yellowCircle5);
        this.activity.currentTab = 5;
        this.activity.showFragment(this.activity.contactFragment);
    }
}
