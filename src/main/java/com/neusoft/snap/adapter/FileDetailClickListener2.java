/*
 * Row click handler for non-image files: in read-only mode it hands the file to
 * PanHelper.refreshFile, otherwise it opens FileDetailActivity for that entry.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.activities.onlinedisk.FileDetailActivity;
import com.neusoft.snap.vo.FileVO;

import java.io.Serializable;

class FileDetailClickListener2 implements View.OnClickListener
{
	final FileListAdapter3 adapter;
	final int position;
	final FileVO file;
	
	FileDetailClickListener2(FileListAdapter3 adapter, FileVO file, int position)
	{
		this.adapter = adapter;
		this.file = file;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		// 在只读模式下，不能打开查看文件
		if (adapter.readOnly)
		{
			PanHelper.refreshFile(file);
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(adapter.context, FileDetailActivity.class);
			Bundle bundle = new Bundle();
			// The entry is read from the list at click time and passed as a Serializable extra
			// under "fileVO", so FileVO must implement Serializable or the cast throws.
			bundle.putSerializable("fileVO", (Serializable)adapter.fileList.get(position));
			intent.putExtras(bundle);
			((Activity)adapter.context).startActivity(intent);
		}
	}
}
