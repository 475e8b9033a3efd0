/*
 * Empties the folder name input of CreateFolderActivity on a click, so the user can type a new
 * name from scratch.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

class CreateFolderClearClickListener implements View.OnClickListener {

    final CreateFolderActivity activity;

    CreateFolderClearClickListener(CreateFolderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.folderNameInput.setText("");
    }
}
