/*
 * An image-loading listener built around a DepartmentMemActivity.MemberListAdapter. Each of its
 * three callbacks only forwards to SimpleImageLoadingListener, so the start, failure and
 * completion of a load behave as in that base class.
 */
package com.neusoft.snap.activities.contact;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class DeptImageLoadListener extends SimpleImageLoadingListener {
	final DepartmentMemActivity.MemberListAdapter adapter;
	DeptImageLoadListener(DepartmentMemActivity.MemberListAdapter adapter)
	{
		this.adapter = adapter;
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
