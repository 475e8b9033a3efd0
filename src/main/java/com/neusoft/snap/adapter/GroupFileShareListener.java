/*
 * Click handler for the share-to-group item. It closes the menu dialog and opens the folder-picker
 * activity for group storage, passing the adapter's selected file as a one-item list along with
 * the chat type, group id, current user id and target user id taken from the adapter.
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

/**
 * 共享至群点击事件监听器
 */
class GroupFileShareListener implements View.OnClickListener {

	final FileListAdapter groupInfo;
	final Dialog dialog;

	GroupFileShareListener(FileListAdapter groupInfo, Dialog dialog) {
		this.groupInfo = groupInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// 跳转到共享至群页面
		List<FileVO> moveFileList = new ArrayList<FileVO>();
		moveFileList.add(groupInfo.getSelectedFile());

		Intent intent = new Intent(groupInfo.context, MoveFolderOrFileActivity.class);
		intent.putExtra(PanHelper.currentPathIdKey, "0");
		intent.putExtra(PanHelper.currentPathNameKey, groupInfo.context.getString(R.string.share_group_file));
		intent.putExtra(PanHelper.panTypeKey, PanHelper.groupPanType);
		// ArrayList is Serializable, so the whole one-item list travels as a single extra.
		intent.putExtra(PanHelper.moveFileListKey, (Serializable) moveFileList);
		intent.putExtra(PanHelper.msgTypeKey, groupInfo.chatType);
		intent.putExtra(PanHelper.groupIdKey, groupInfo.groupId);
		intent.putExtra(PanHelper.personalIdKey, groupInfo.currentUserId);
		intent.putExtra(PanHelper.targetUserIdKey, groupInfo.targetUserId);
		// Multi mode is off because exactly one file is passed.
		intent.putExtra(PanHelper.multiModeKey, false);

		groupInfo.context.startActivity(intent);
	}
}
