/*
 * Opens CreateFolderActivity from the group file screen when tapped. It passes as extras the
 * current folder id, the group pan type, the message type, and the group id and both user ids held
 * by GroupFileActivity.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class CreateFolderClickListener2 implements View.OnClickListener {
    final GroupFileActivity activity;

    CreateFolderClickListener2(GroupFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getActivity(), CreateFolderActivity.class);
        // The folder currently listed, parentId, is handed on as the current path id.
        intent.putExtra(PanHelper.currentPathIdKey, this.activity.parentId);
        intent.putExtra(PanHelper.panTypeKey, PanHelper.groupPanType);
        intent.putExtra(PanHelper.msgTypeKey, this.activity.type);
        intent.putExtra(PanHelper.groupIdKey, this.activity.groupId);
        intent.putExtra(PanHelper.personalIdKey, this.activity.firstUserId);
        intent.putExtra(PanHelper.targetUserIdKey, this.activity.secondUserId);
        this.activity.startActivity(intent);
    }
}
