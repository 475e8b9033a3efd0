package com.neusoft.snap.activities.task;

import android.view.animation.Animation;

/**
 * When the reminder panel has slid in, the wheel scrolls to the stored reminder (none kept: stays).
 */
class NoticeSlideInListener implements Animation.AnimationListener {
    final TaskDetailInfoActivity activity;

    NoticeSlideInListener(TaskDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.remindIndex != -1) {
            activity.noticeWheel.setCurrentItem(activity.remindIndex, true);
        }
    }
}
