/*
 * Click listener that opens the group file screen's upload menu by calling showUploadMenu on each
 * tap.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class GroupFileActionClickListener implements View.OnClickListener {
    final GroupFileActivity activity;

    GroupFileActionClickListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showUploadMenu();
    }
}
