/*
 * Runnable that shows yellowCirle5 on the main task activity. Unlike the other tab refreshers, it
 * does not call hideAllCircles.
 */
package com.neusoft.snap.activities.task;

class PendingTaskRefresher implements Runnable {
    @Override
    public void run() {
        activity.showView(activity.yellowCirle5);
    }

    PendingTaskRefresher(TaskMainActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskMainActivity activity;
}
