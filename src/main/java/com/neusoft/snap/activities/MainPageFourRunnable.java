/*
 * Switches MainActivity to tab 4: highlights yellowCircle4, sets currentTab to 4, then shows
 * departmentFragment, in that order.
 */
package com.neusoft.snap.activities;

class MainPageFourRunnable implements Runnable {
    final MainActivity activity;

    MainPageFourRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showView(this.activity.yellowCircle4);
        this.activity.currentTab = 4;
        this.activity.showFragment(this.activity.departmentFragment);
    }
}
