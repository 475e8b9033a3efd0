/*
 * Opens a folder row by starting GroupFileActivity with the folder's id and name as the new
 * current path. A "group" chat passes the group id and a "user" chat passes both user ids; any
 * other chat type passes neither.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;

class OpenGroupFolderListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	OpenGroupFolderListener(FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, GroupFileActivity.class);
		intent.putExtra(PanHelper.currentPathIdKey, adapter.files.get(position).getId());
		intent.putExtra(PanHelper.currentPathNameKey, adapter.files.get(position).getName());
		intent.putExtra(PanHelper.msgTypeKey, adapter.chatType);
		// chatType is dereferenced directly, so a null chat type throws NullPointerException here.
		if (adapter.chatType.equals("group")) {
			intent.putExtra(PanHelper.groupIdKey, adapter.groupId);
		} else if (adapter.chatType.equals("user")) {
			intent.putExtra(PanHelper.personalIdKey, adapter.currentUserId);
			intent.putExtra(PanHelper.targetUserIdKey, adapter.targetUserId);
		}
		((Activity) adapter.context).startActivity(intent);
	}
}
