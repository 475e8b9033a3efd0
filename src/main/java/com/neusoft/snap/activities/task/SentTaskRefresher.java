/*
 * Runnable that shows yellowCirle2 on the main task activity and then calls hideAllCircles with 2.
 */
package com.neusoft.snap.activities.task;

class SentTaskRefresher implements Runnable {
    @Override
    public void run() {
        activity.showView(activity.yellowCirle2);
        activity.hideAllCircles(2);
    }

    SentTaskRefresher(TaskMainActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskMainActivity activity;
}
