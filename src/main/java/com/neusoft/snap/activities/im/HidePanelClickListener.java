/*
 * Click handler that hides the activity's bottom panel, moreLayout, and leaves pendingImages
 * untouched.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 隐藏底部选择面板
 */
class HidePanelClickListener implements View.OnClickListener {
    final SecurityChatActivity activity;

    HidePanelClickListener(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreLayout.setVisibility(View.GONE);
    }

}
