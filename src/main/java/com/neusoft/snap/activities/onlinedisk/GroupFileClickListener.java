/*
 * Click listener that closes the group file screen by calling its finishActivity method on each
 * tap.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class GroupFileClickListener implements View.OnClickListener {
    final GroupFileActivity activity;

    GroupFileClickListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishActivity();
    }
}
