package com.neusoft.snap.activities.task;

class SentTaskRefresher implements Runnable {
    @Override
    public void run() {
        // Shows this tab's circle, then hands its index to hideAllCircles.
        activity.showView(activity.sentCircle);
        activity.hideAllCircles(activity.sentIndex);
    }

    SentTaskRefresher(TaskActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskActivity activity;
}
