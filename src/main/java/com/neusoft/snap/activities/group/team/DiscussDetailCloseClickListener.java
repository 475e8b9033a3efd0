/*
 * Close button handler for the discussion detail screen; it finishes the TeamDiscussDetailActivity
 * it was constructed with.
 */
package com.neusoft.snap.activities.group.team;

import android.view.View;

class DiscussDetailCloseClickListener implements View.OnClickListener {

    TeamDiscussDetailActivity activity;

    DiscussDetailCloseClickListener(TeamDiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
