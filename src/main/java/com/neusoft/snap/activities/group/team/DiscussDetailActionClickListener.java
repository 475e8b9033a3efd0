/*
 * Action-button handler on the detail screen whose effect depends on the item kind: for a
 * discussion it shows the delete confirmation, and for a meeting it opens the meeting editor.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class DiscussDetailActionClickListener implements View.OnClickListener{

    TeamDiscussDetailActivity activity;

    DiscussDetailActionClickListener(TeamDiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isDiscussType) {
            activity.showDeleteDialog();
        } else {
            activity.openMeetingEditor();
        }
    }

}
