/*
 * Row click handler for image files: in read-only mode it hands the file to PanHelper.refreshFile,
 * otherwise it opens ImagePagerActivity showing just the tapped image.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

class ImageClickListener3 implements View.OnClickListener {
	final FileListAdapter3 adapter;
	final int position;
	final FileVO file;

	ImageClickListener3(FileListAdapter3 adapter, FileVO file, int position) {
		this.adapter = adapter;
		this.file = file;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// 若实现选择发送功能
		if (adapter.readOnly) {
			PanHelper.refreshFile(file);
		}
		// 若为默认模式
		else {
			// A one-element URL array is built from the entry's uid, so the start index passed as
			// position is always 0.
			List<String> imageIds = new ArrayList<String>();
			String urlString = ApiUrls.getFileUrl(adapter.fileList.get(position).getUid());
			imageIds.add(urlString.toString());
			String[] urls = imageIds.toArray(new String[imageIds.size()]);

			Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("position", 0);
			((Activity) adapter.context).startActivity(intent);
		}
	}
}
