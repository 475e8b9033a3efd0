package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class MoveFolderClickListener implements View.OnClickListener {
    final MoveFolderOrFileActivity activity;

    MoveFolderClickListener(MoveFolderOrFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing is left entirely to the activity's close().
        activity.close();
    }
}
