package com.neusoft.snap.activities.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.d.d;

/**
 * 图片加载监听器，各回调仅调用父类实现
 */
class ImageLoadingListenerAdapter extends d {
	
	final FeedDetailActivity activity;
	
	ImageLoadingListenerAdapter(FeedDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * All three overloads pass their arguments unchanged to the superclass.
	 */
	@Override
	public void a(String imageUri, View view) {
		super.a(imageUri, view);
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
		super.a(imageUri, view, failReason);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		super.a(imageUri, view, loadedImage);
	}
}
