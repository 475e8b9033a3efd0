/*
 * Handler for a row's more button: it records the row in the adapter's selectedPosition, then
 * opens the file menu for type "file" or the folder menu for type "dir". Other types only update
 * the selection.
 */
package com.neusoft.snap.adapter;

import android.view.View;

class FileMoreClickListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	FileMoreClickListener(FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = position;
		if (adapter.files.get(adapter.selectedPosition).getFileType().equals("file")) {

			adapter.showFileOperationMenu();
		} else if (adapter.files.get(adapter.selectedPosition).getFileType().equals("dir")) {

			adapter.showDirOperationMenu();
		}

	}
}
