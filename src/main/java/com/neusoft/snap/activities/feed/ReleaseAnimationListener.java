/*
 * Reacts to the end of an animation on the release screen. If changingImage is set, the image
 * panel is shown with panelInAnimation and the flag is cleared, so only the first end after
 * setting it opens the panel. Otherwise the soft keyboard is forced up for contentEditText.
 */
package com.neusoft.snap.activities.feed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class ReleaseAnimationListener implements android.view.animation.Animation.AnimationListener {
    final ReleaseTrendsAxtivity activity;

    ReleaseAnimationListener(ReleaseTrendsAxtivity activity) {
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
        // 添加图片时，展示面板
        if (activity.changingImage) {
            activity.panel.setVisibility(View.VISIBLE);
            activity.panel.startAnimation(activity.panelInAnimation);
            activity.changingImage = false;
        }
        // 在此处手动调用软盘出现的操作，使输入框自动获得焦点，直接打字
        else {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.contentEditText, InputMethodManager.SHOW_FORCED);
        }
    }
}
