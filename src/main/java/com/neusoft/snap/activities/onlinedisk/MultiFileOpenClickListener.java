/*
 * Opens MultiFileActivity for the folder now listed, passing the whole fileList with the folder
 * title, the group pan type and the folder id. It also passes the message type and the group id
 * and both user ids. A tap while fileList is empty does nothing.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class MultiFileOpenClickListener implements View.OnClickListener {
    final GroupFileActivity activity;

    MultiFileOpenClickListener(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.fileList.size() != 0) {
            Intent intent = new Intent(this.activity, MultiFileActivity.class);
            intent.putExtra(PanHelper.multiFileListKey, this.activity.fileList);
            intent.putExtra(PanHelper.currentPathNameKey, this.activity.title);
            intent.putExtra(PanHelper.panTypeKey, PanHelper.groupPanType);
            intent.putExtra(PanHelper.currentPathIdKey, this.activity.parentId);
            intent.putExtra(PanHelper.msgTypeKey, this.activity.type);
            intent.putExtra(PanHelper.groupIdKey, this.activity.groupId);
            intent.putExtra(PanHelper.personalIdKey, this.activity.firstUserId);
            intent.putExtra(PanHelper.targetUserIdKey, this.activity.secondUserId);
            this.activity.startActivity(intent);
        }

    }
}
