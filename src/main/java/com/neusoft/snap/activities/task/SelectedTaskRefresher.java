/*
 * Runnable that shows yellowCirle3 on the main task activity and records tab 3 as currentTab
 * before calling hideAllCircles with 3.
 */
package com.neusoft.snap.activities.task;

class SelectedTaskRefresher implements Runnable {
    @Override
    public void run() {
        activity.showView(activity.yellowCirle3);
        activity.currentTab = 3;
        activity.hideAllCircles(3);
    }

    SelectedTaskRefresher(TaskMainActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskMainActivity activity;
}
