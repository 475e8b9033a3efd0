/*
 * Move row handler of the operation dialog: closes that dialog and opens MoveFolderOrFileActivity
 * to pick a destination for the selected entry, starting at folder id "0" of the personal pan.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.MoveFolderOrFileActivity;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;

/**
 * 移动事件监听器，点击后，打开移动文件界面
 * 
 */
class MoveClickListener implements View.OnClickListener
{
	final FileListAdapter3 adapter;
	final Dialog dialog;
	
	MoveClickListener(FileListAdapter3 adapter, Dialog dialog)
	{
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		// A one-element ArrayList is passed because the move screen takes a list and multiModeKey
		// is false; as a Serializable extra, every FileVO in it must also be serializable.
		ArrayList<FileVO> fileList = new ArrayList();
		fileList.add(adapter.getSelectedFile());
		
		Intent intent = new Intent(adapter.context, MoveFolderOrFileActivity.class);
		intent.putExtra(PanHelper.currentPathIdKey, "0");
		intent.putExtra(PanHelper.currentPathNameKey, adapter.context.getString(R.string.myonlinedisk));
		intent.putExtra(PanHelper.panTypeKey, PanHelper.personalPanType);
		intent.putExtra(PanHelper.moveFileListKey, fileList);
		
		intent.putExtra(PanHelper.multiModeKey, false);
		
		adapter.context.startActivity(intent);
	}
}
