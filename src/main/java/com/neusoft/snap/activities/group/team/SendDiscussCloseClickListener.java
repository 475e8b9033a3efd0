package com.neusoft.snap.activities.group.team;

import android.view.View;

class SendDiscussCloseClickListener implements View.OnClickListener{

    TeamSendDiscussActivity activity;

    SendDiscussCloseClickListener(TeamSendDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closes the send page without sending anything.
        activity.finish();
    }

}
