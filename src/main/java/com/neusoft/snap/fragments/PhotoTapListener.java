/*
 * Finishes the host activity when the image itself is tapped and ignores taps outside the photo.
 * getActivity is not checked for null before finish is called.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.libuicustom.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	final ImageDetailFragment fragment;

	PhotoTapListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		fragment.getActivity().finish();
	}

	@Override
	public void onOutsidePhotoTap() {
	}

}
