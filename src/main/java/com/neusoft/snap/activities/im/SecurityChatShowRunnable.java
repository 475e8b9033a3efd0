/*
 * Shows the more and add layouts and hides the emoji layout, so the extra-function panel takes the
 * emoji panel's place.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 显示输入按钮布局
 */
class SecurityChatShowRunnable implements Runnable {
    final SecurityChatActivity activity;

    SecurityChatShowRunnable(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.moreLayout.setVisibility(View.VISIBLE);
        activity.addLayout.setVisibility(View.VISIBLE);
        activity.emoLayout.setVisibility(View.GONE);
    }
}
