package com.neusoft.snap.activities.task;

import android.view.animation.Animation;

class DateWheelAnimationListener implements Animation.AnimationListener {
    final TaskDetailInfoActivity activity;

    DateWheelAnimationListener(TaskDetailInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * When the panel animation ends, each wheel scrolls to its stored pick. selectedDay is one-based,
     * so it is shifted to a zero-based item.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.monthWheel.setCurrentItem(activity.selectedMonth, true);
        activity.dayWheel.setCurrentItem(activity.selectedDay - 1, true);
        activity.hourWheel.setCurrentItem(activity.selectedHour, true);
        activity.minuteWheel.setCurrentItem(activity.selectedMinuteIndex, true);
    }
}
