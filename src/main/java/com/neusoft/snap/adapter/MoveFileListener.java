/*
 * Move action from the file menu: it closes the menu and starts MoveFolderOrFileActivity with the
 * selected file wrapped in a one-item list. The target browser starts at path id "0" under the
 * group share title, in group pan mode with multi-select off. It also receives the adapter's chat
 * type, group id and both user ids.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.MoveFolderOrFileActivity;
import com.neusoft.snap.vo.FileVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class MoveFileListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final Dialog dialog;

	MoveFileListener(FileListAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		List<FileVO> moveFileList = new ArrayList<FileVO>();
		moveFileList.add(adapter.getSelectedFile());

		Intent intent = new Intent(adapter.context, MoveFolderOrFileActivity.class);
		intent.putExtra(PanHelper.currentPathIdKey, "0");
		intent.putExtra(PanHelper.currentPathNameKey, adapter.context.getString(R.string.share_group_file));
		intent.putExtra(PanHelper.panTypeKey, PanHelper.groupPanType);
		// ArrayList is Serializable, and the cast selects the Serializable overload of putExtra.
		intent.putExtra(PanHelper.moveFileListKey, (Serializable) moveFileList);
		intent.putExtra(PanHelper.msgTypeKey, adapter.chatType);
		intent.putExtra(PanHelper.groupIdKey, adapter.groupId);
		intent.putExtra(PanHelper.personalIdKey, adapter.currentUserId);
		intent.putExtra(PanHelper.targetUserIdKey, adapter.targetUserId);
		intent.putExtra(PanHelper.multiModeKey, false);
		adapter.context.startActivity(intent);
	}
}
