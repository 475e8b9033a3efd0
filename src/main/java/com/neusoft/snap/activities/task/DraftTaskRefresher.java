package com.neusoft.snap.activities.task;

class DraftTaskRefresher implements Runnable {
    @Override
    public void run() {
        // Shows this tab's circle, then hands its index to hideAllCircles.
        activity.showView(activity.draftCircle);
        activity.hideAllCircles(activity.draftIndex);
    }

    DraftTaskRefresher(TaskActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskActivity activity;
}
