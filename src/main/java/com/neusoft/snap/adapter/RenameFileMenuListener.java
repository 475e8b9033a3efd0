/*
 * Rename action from the file menu: it closes the menu and starts RenameFileActivity with the
 * selected FileVO in the "fileVO" extra and the group pan type.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.activities.onlinedisk.RenameFileActivity;

class RenameFileMenuListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final Dialog dialog;

	RenameFileMenuListener(FileListAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// 重命名组网盘文件
		Intent intent = new Intent(adapter.context, RenameFileActivity.class);
		Bundle bd = new Bundle();
		// getSelectedFile reads selectedPosition, which FileMoreClickListener set when this menu
		// opened.
		bd.putSerializable("fileVO", adapter.getSelectedFile());
		intent.putExtras(bd);
		intent.putExtra(PanHelper.panTypeKey, PanHelper.groupPanType);
		adapter.context.startActivity(intent);
	}
}
