/*
 * Opens ImagePagerActivity when an image is tapped. It passes the URLs of every image in the
 * adapter, built the same way as the grid builds them, and the tapped index, so the pager can
 * start at that image.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;

import java.util.ArrayList;
import java.util.List;

class GroupImageClickListener implements View.OnClickListener {
	final GroupImageAdapter2 adapter;
	final int position;

	GroupImageClickListener(final GroupImageAdapter2 adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		final Intent imageIntent = new Intent(adapter.context, ImagePagerActivity.class);
		final List<String> uriList = new ArrayList<String>();
		// Reads the adapter's list at click time, so it reflects the list's current contents.
		for (final GroupImageActivity.ImageVO imageVO : adapter.groupImages) {
			uriList.add(ApiUrls.getAvatarBaseUrl() + "image/obtain/" + imageVO.getId());
		}
		// The array keeps list order, so index position in it is the tapped cell's image.
		final String[] urls = uriList.toArray(new String[adapter.groupImages.size()]);
		imageIntent.putExtra("image_urls", urls);
		imageIntent.putExtra("position", position);
		adapter.context.startActivity(imageIntent);
	}
}
