/*
 * Runnable that hides the activity's assignView and then starts slideInAnim on it, so the view
 * animates in from an invisible state.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

class AssignAnimationRunnable implements Runnable {
    @Override
    public void run() {
        activity.assignView.setVisibility(View.INVISIBLE);
        activity.assignView.startAnimation(activity.slideInAnim);

    }

    AssignAnimationRunnable(TaskAssignActivity assignActivity) {
        activity = assignActivity;
    }

    final TaskAssignActivity activity;
}
