/*
 * Opens GroupFileDetailActivity for a non-image file row, passing the adapter's chat type, user
 * and group ids plus the file's id, uid, name, path and size string. The position is fixed when
 * getView builds the listener and indexes the adapter's list as it stands at click time.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.onlinedisk.GroupFileDetailActivity;

class OpenFileDetailListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	OpenFileDetailListener(FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GroupFileDetailActivity.class);
		intent.putExtra("chatType", adapter.chatType);
		intent.putExtra("currentUserId", adapter.currentUserId);
		intent.putExtra("targetUserId", adapter.targetUserId);
		intent.putExtra("groupId", adapter.groupId);
		intent.putExtra("fileId", adapter.files.get(position).getId());
		intent.putExtra("fileuId", adapter.files.get(position).getUid());
		intent.putExtra("fileName", adapter.files.get(position).getName());
		intent.putExtra("pathId", adapter.files.get(position).getPath());
		intent.putExtra("totalSize", adapter.files.get(position).getSizeInBytes());
		adapter.context.startActivity(intent);
	}
}
