/*
 * Opens CreateFolderActivity from the online disk screen. It passes the id of the folder being
 * shown as the parent, and the personal pan type, so the new folder is made under the current
 * folder.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class CreateFolderClickListener implements View.OnClickListener {

    final OnlineDiskActivity activity;

    CreateFolderClickListener(OnlineDiskActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(
            activity,
            CreateFolderActivity.class
        );
        intent.putExtra(PanHelper.currentPathIdKey, activity.parentFolderId);
        intent.putExtra(PanHelper.panTypeKey, PanHelper.personalPanType);
        activity.startActivity(intent);
    }
}
