/*
 * Click handler that leaves closing to the multi-file screen's finishPage method and does not
 * touch the selection.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class MultiFileClickListener implements View.OnClickListener {
    final MultiFileActivity activity;

    MultiFileClickListener(MultiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishPage();

    }
}
