package com.neusoft.snap.activities.contact;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.d.d;

/**
 * All three overrides only call the superclass, so this listener adds no behaviour of its own.
 */
class DeptImageLoadListener extends d {
	final DepartmentMemActivity.MemberListAdapter adapter;
	DeptImageLoadListener(DepartmentMemActivity.MemberListAdapter adapter)
	{
		this.adapter = adapter;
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
