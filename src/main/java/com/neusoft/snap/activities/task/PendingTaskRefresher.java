package com.neusoft.snap.activities.task;

class PendingTaskRefresher implements Runnable {
    @Override
    public void run() {
        // Unlike the other tabs, this shows its circle without calling hideAllCircles.
        activity.showView(activity.pendingCircle);
    }

    PendingTaskRefresher(TaskActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskActivity activity;
}
