/*
 * Click handler that closes the create-folder screen by finishing its activity, with no save or
 * confirmation step.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class CreateFolderCloseListener implements View.OnClickListener {
    final CreateFolderActivity activity;

    CreateFolderCloseListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
