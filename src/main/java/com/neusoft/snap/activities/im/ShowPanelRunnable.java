/*
 * Shows the group chat's toolbar and more panels and hides the extra layout; HidePlusRunnable and
 * HidePanelTouchListener hide these panels again.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class ShowPanelRunnable implements Runnable{
    final TalkGroupChatActivity activity;

    ShowPanelRunnable(TalkGroupChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.toolbarLayout.setVisibility(View.VISIBLE);
        this.activity.moreLayout.setVisibility(View.VISIBLE);
        this.activity.extraLayout.setVisibility(View.GONE);
    }
}
