/*
 * Confirm-button handler for the delete dialog: a click calls the adapter's deleteSelectedFile,
 * which sends the delete request for the selected row.
 */
package com.neusoft.snap.adapter;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {

	final FileListAdapter adapter;

	DeleteConfirmListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteSelectedFile();
	}
}
