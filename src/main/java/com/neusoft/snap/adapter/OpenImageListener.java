/*
 * Opens a tapped image row in ImagePagerActivity with a one-element array that holds the file's
 * download URL. The starting index is therefore 0, and the pager has only that one image.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.activities.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

class OpenImageListener implements View.OnClickListener {

	final FileListAdapter adapter;
	final int position;

	OpenImageListener(FileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		List<String> imgUrls = new ArrayList<String>();
		imgUrls.add(ApiUrls.getDownloadUrl(adapter.files.get(position).getUid()).toString());

		// The array form is what the image_urls extra carries, built from the list of one URL.
		String[] urls = imgUrls.toArray(new String[imgUrls.size()]);
		Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("position", 0);
		((Activity) adapter.context).startActivity(intent);
	}

}
