/*
 * Listens to the collapse animation of GroupDetailedInfo's detailLayout. The layout is set to GONE
 * only when the animation ends, so it stays visible while the animation plays. The start and
 * repeat callbacks do nothing.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.animation.Animation;

/**
 * 选图面板的收起动画结束后隐藏面板
 */
class HideAnimationListener implements Animation.AnimationListener {
    final GroupDetailedInfo activity;

    HideAnimationListener(GroupDetailedInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.detailLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
