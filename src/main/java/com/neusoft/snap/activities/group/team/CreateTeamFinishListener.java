/*
 * Closes the create-team screen when the view it is attached to is clicked, and saves nothing.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class CreateTeamFinishListener implements View.OnClickListener {
    
    final CreateTeamGroupActivity activity;

    CreateTeamFinishListener(CreateTeamGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
