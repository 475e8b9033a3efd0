/*
 * Closes the team information screen when the view it is attached to is clicked; nothing else
 * happens.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class TeamInfoFinishListener implements View.OnClickListener {
    
    final TeamInfoActivity activity;
    
    TeamInfoFinishListener(TeamInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
