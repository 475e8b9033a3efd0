/*
 * Timer task that posts message 1 to the activity's handler, so the count reload runs on the
 * handler's thread rather than the timer's.
 */
package com.neusoft.snap.activities.task;

import java.util.TimerTask;

class TaskRefreshTimerTask extends TimerTask {
    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }

    TaskRefreshTimerTask(TaskMainActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskMainActivity activity;
}
