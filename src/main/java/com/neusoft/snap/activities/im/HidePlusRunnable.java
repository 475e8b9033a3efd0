/*
 * Hides the group chat's more panel; the toolbar panel keeps its current visibility.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class HidePlusRunnable implements Runnable {
    final TalkGroupChatActivity activity;

    HidePlusRunnable(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.moreLayout.setVisibility(View.GONE);
    }
}
