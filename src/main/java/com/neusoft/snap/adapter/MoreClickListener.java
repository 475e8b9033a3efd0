/*
 * More button handler: records its row as the selection before opening the operation dialog, which
 * reads that index.
 */
package com.neusoft.snap.adapter;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
	final FileListAdapter3 adapter;
	final int position;

	MoreClickListener(FileListAdapter3 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedIndex = position;
		adapter.showOperateDialog();
	}
}
