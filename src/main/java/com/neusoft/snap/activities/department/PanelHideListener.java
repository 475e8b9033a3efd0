/*
 * Hides activity.panel once its animation ends; the start and repeat callbacks do nothing.
 */
package com.neusoft.snap.activities.department;

import android.view.View;
import android.view.animation.Animation;

/**
 * 选择头像面板的收起动画结束后隐藏面板。
 */
class PanelHideListener implements Animation.AnimationListener {
    final DetailActivity activity;

    PanelHideListener(DetailActivity activity) {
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
        // GONE is set at the end rather than the start, so the panel stays visible while the
        // animation plays.
        activity.panel.setVisibility(View.GONE);
    }
}
