/*
 * Click handler that shows the dialog returned by getDeleteConfirmDialog; it deletes nothing
 * itself.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class MultiShowDialogListener implements View.OnClickListener {
    final MultiFileActivity activity;

    MultiShowDialogListener(MultiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getDeleteConfirmDialog().show();
    }
}
