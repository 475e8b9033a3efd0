package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

/**
 * Title bar right button on GroupImageActivity; it opens the upload chooser.
 */
class GroupImageRightClickListener implements View.OnClickListener {
    final GroupImageActivity activity;

    GroupImageRightClickListener(GroupImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showUploadDialog();
    }
}
