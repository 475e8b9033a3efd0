/*
 * Back-button handler for the edit screen that just finishes the activity without setting a
 * result.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class EditBackClickListener implements View.OnClickListener {
    final TeamGroupEditActivity activity;

    EditBackClickListener(TeamGroupEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
