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
     * When the panel animation ends, each wheel scrolls to its stored pick. pickDay is one-based,
     * so it is shifted to a zero-based item.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.monthWheel.setCurrentItem(activity.pickMonth, true);
        activity.dayWheel.setCurrentItem(activity.pickDay - 1, true);
        activity.hourWheel.setCurrentItem(activity.pickHour, true);
        activity.minuteWheel.setCurrentItem(activity.pickMinuteBlock, true);
    }
}
