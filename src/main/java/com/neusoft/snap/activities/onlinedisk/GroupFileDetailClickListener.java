package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

/**
 * Click handler that closes the group file detail screen through finishPage.
 */
class GroupFileDetailClickListener implements View.OnClickListener {
    final GroupFileDetailActivity activity;

    GroupFileDetailClickListener(GroupFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishPage();
    }
}
