/*
 * Adapts the grid's image-loading interface to Universal Image Loader's shared instance. The
 * two-argument loadImage shows a URL using the options given at construction, and the one-argument
 * loadImage cancels any pending display for that view.
 */
package com.neusoft.snap.activities.im;

import android.widget.ImageView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class AvatarImageLoader implements SnapIconTextGridView.ImageLoader {
	final ChatDetailInfoActivity.ChatInfoPanel owner;

	final DisplayImageOptions imageOptions;

	AvatarImageLoader(ChatDetailInfoActivity.ChatInfoPanel panel,
			DisplayImageOptions imageloaderoptions) {
		super();
		owner = panel;
		imageOptions = imageloaderoptions;
	}

	@Override
	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
	}

	@Override
	public void loadImage(ImageView imageView) {
		ImageLoader.getInstance().cancelDisplayTask(imageView);
	}
}
