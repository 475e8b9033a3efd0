/*
 * Extends SimpleImageLoadingListener and keeps a reference to the FeedDetailActivity it serves.
 * Start, failure and completion events reach the base class unchanged, so images load with the
 * base listener's behavior.
 */
package com.neusoft.snap.activities.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载监听器，各回调仅调用父类实现
 */
class ImageLoadingListenerAdapter extends SimpleImageLoadingListener {
	
	final FeedDetailActivity activity;
	
	ImageLoadingListenerAdapter(FeedDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
	}
}
