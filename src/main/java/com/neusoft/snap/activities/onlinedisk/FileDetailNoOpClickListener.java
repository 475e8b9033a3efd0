/*
 * Click listener for the file detail screen whose onClick is empty, so taps on its view trigger no
 * action.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class FileDetailNoOpClickListener implements View.OnClickListener {
    final FileDetailActivity activity;

    FileDetailNoOpClickListener(FileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
