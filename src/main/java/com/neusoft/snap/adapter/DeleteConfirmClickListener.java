/*
 * Confirm button handler of the delete dialog: a click starts deletion of the adapter's currently
 * selected entry.
 */
package com.neusoft.snap.adapter;

import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
	final FileListAdapter3 adapter;

	DeleteConfirmClickListener(FileListAdapter3 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		adapter.deleteSelected();
	}
}
