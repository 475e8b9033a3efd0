/*
 * Uses the root layout's change in height to detect the soft keyboard and hides the emoji panel
 * when it appears.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

/**
 * 根布局变矮超过三分之一时视为软键盘弹出，此时收起emoji面板
 */
class SendDiscussLayoutChangeListener implements View.OnLayoutChangeListener {
    final TeamSendDiscussActivity activity;

    SendDiscussLayoutChangeListener(TeamSendDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // oldBottom is 0 on the first layout, which is skipped. With a 1920 px root view, the
        // bottom must rise by more than 640 px to hide the panel.
        if (oldBottom != 0 && oldBottom - bottom > v.getRootView().getHeight() / 3) {
            activity.emojiContainer.setVisibility(View.GONE);
        }
    }
}
