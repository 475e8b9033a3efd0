package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Each override only passes its arguments to the superclass, so no behaviour is added.
 */
class AvatarLoadingListener extends com.nostra13.universalimageloader.core.d.d {
    final ContactsExpandableAdapter outerAdapter;

	AvatarLoadingListener(ContactsExpandableAdapter mAdapter) {
		outerAdapter = mAdapter;
	}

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
