package com.neusoft.snap.activities.task;

class SelectedTaskRefresher implements Runnable {
    @Override
    public void run() {
        activity.showView(activity.selectedCircle);
        // Marks tab 3 as current between showing its circle and calling hideAllCircles.
        activity.currentTab = 3;
        activity.hideAllCircles(activity.selectedIndex);
    }

    SelectedTaskRefresher(TaskActivity taskActivity) {
        activity = taskActivity;
    }

    final TaskActivity activity;
}
