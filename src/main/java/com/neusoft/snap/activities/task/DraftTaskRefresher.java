/*
 * Runnable that shows yellowCirle4 on the main task activity and then calls hideAllCircles with 4.
 */
package com.neusoft.snap.activities.task;

class DraftTaskRefresher implements Runnable {
    @Override
    public void run() {
        activity.showView(activity.yellowCirle4);
        activity.hideAllCircles(4);
    }

    DraftTaskRefresher(TaskMainActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskMainActivity activity;
}
