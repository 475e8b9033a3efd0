package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

/**
 * Back button on GroupImageActivity; it only delegates to finishPage.
 */
class GroupImageBackClickListener implements View.OnClickListener {
    final GroupImageActivity activity;

    GroupImageBackClickListener(GroupImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishPage();
    }
}
