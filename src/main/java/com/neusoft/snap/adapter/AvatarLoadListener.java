/*
 * Receives image-loading events for group member avatars and hands each one straight to the
 * library's default listener, adding no behavior beyond holding the adapter that created it.
 */
package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 群成员头像加载监听器
 */
class AvatarLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	/**
	 * Adapter that created this listener; none of the callbacks below read it.
	 */
	final GroupMemberAdapter adapter;

	AvatarLoadListener(GroupMemberAdapter adapter) {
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
