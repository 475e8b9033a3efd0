/*
 * Click handler that starts deleting the selected files directly through deleteFiles, with no
 * confirmation step of its own.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class MultiActionClickListener implements View.OnClickListener {
    final MultiFileActivity activity;

    MultiActionClickListener(MultiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFiles();

    }
}
