/*
 * Row click handler for folders: opens OnlineDiskActivity on the tapped folder, passing readOnly
 * as the send-mode flag so the nested listing keeps the same mode, plus the folder's id and name.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;

class FolderClickListener implements View.OnClickListener {
	final FileListAdapter3 adapter;
	final int position;

	FolderClickListener(FileListAdapter3 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(adapter.context, OnlineDiskActivity.class);
		
		intent.putExtra(PanHelper.panSendModeKey, adapter.readOnly);
		// Id and name are read from the list at click time using the position captured when the
		// row was bound.
		intent.putExtra(PanHelper.currentPathIdKey, adapter.fileList.get(position).getId());
		intent.putExtra(PanHelper.currentPathNameKey, adapter.fileList.get(position).getName());
		
		((Activity)adapter.context).startActivity(intent);
	}
}
