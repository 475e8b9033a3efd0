package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 群成员头像加载监听器
 */
class AvatarLoadListener extends com.nostra13.universalimageloader.core.d.d {

	final GroupMemberAdapter adapter;

	AvatarLoadListener(GroupMemberAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Each override only passes the call on to the superclass.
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
