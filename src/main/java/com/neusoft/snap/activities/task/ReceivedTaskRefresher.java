/*
 * Runnable that shows yellowCirle1 on the main task activity and then calls hideAllCircles with 1.
 */
package com.neusoft.snap.activities.task;

class ReceivedTaskRefresher implements Runnable {
    @Override
    public void run() {
        activity.showView(activity.yellowCirle1);
        activity.hideAllCircles(1);
    }

    ReceivedTaskRefresher(TaskMainActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskMainActivity activity;
}
