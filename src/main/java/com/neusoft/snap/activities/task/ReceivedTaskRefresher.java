package com.neusoft.snap.activities.task;

class ReceivedTaskRefresher implements Runnable {
    @Override
    public void run() {
        // Shows this tab's circle, then hands its index to hideAllCircles.
        activity.showView(activity.receivedCircle);
        activity.hideAllCircles(activity.receivedIndex);
    }

    ReceivedTaskRefresher(TaskActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskActivity activity;
}
