/*
 * Click handler for a folder row that opens another MoveFolderOrFileActivity one level deeper, so
 * each folder visited gets its own screen. The clicked folder's id and name become the new current
 * path. The selection, operation type, chat type, group id, both user ids and the multi-mode flag
 * are all forwarded unchanged, so every nested screen works on the same files.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;

class FolderItemClickListener implements View.OnClickListener {
    /**
     * The row index is captured when the listener is built and is read against adapter.files at
     * click time, so the list must still contain that index.
     */
    final int position;
    final MoveFolderOrFileActivity.FileAdapter adapter;

    FolderItemClickListener(MoveFolderOrFileActivity.FileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity.getActivity(), MoveFolderOrFileActivity.class);
        intent.putExtra(PanHelper.currentPathIdKey, adapter.files.get(position).getId());
        intent.putExtra(PanHelper.currentPathNameKey, adapter.files.get(position).getName());
        intent.putExtra(PanHelper.moveFileListKey, adapter.activity.selectedFiles);
        intent.putExtra(PanHelper.panTypeKey, adapter.activity.operationType);
        intent.putExtra(PanHelper.msgTypeKey, adapter.activity.chatType);
        intent.putExtra(PanHelper.groupIdKey, adapter.activity.groupId);
        intent.putExtra(PanHelper.personalIdKey, adapter.activity.user1);
        intent.putExtra(PanHelper.targetUserIdKey, adapter.activity.user2);
        intent.putExtra(PanHelper.multiModeKey, adapter.activity.showAll);
        adapter.activity.startActivity(intent);
    }

}
