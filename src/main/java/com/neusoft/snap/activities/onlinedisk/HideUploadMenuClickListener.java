package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

/**
 * Hides the upload menu; GONE also frees its layout space.
 */
class HideUploadMenuClickListener implements View.OnClickListener {
    final GroupFileActivity activity;

    HideUploadMenuClickListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.uploadDialogView.setVisibility(View.GONE);
    }
}
