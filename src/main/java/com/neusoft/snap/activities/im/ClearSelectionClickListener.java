/*
 * Click handler that sends every image in the activity's pendingImages map and then hides the
 * bottom panel, moreLayout.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 发送已选的图片列表
 */
class ClearSelectionClickListener implements View.OnClickListener {
    final SecurityChatActivity activity;

    ClearSelectionClickListener(SecurityChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendPendingImages(activity.pendingImages);
        activity.moreLayout.setVisibility(View.GONE);
    }

}
