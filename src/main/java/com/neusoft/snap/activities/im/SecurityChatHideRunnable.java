/*
 * Hides the chat's add layout when run; it leaves the more and emoji layouts as they are.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 隐藏更多功能按钮列表
 */
class SecurityChatHideRunnable implements Runnable {
    final SecurityChatActivity activity;

    SecurityChatHideRunnable(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.addLayout.setVisibility(View.GONE);
    }
}
