/*
 * Image-loading callback passed with each avatar display call in the contacts adapter. Every
 * override only hands off to the library's default handling, so the start, failure and completion
 * of a load add no work of their own.
 */
package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

class AvatarLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ContactsExpandableAdapter outerAdapter;

	AvatarLoadingListener(ContactsExpandableAdapter mAdapter) {
		outerAdapter = mAdapter;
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
