/*
 * On long press, opens the fragment's operate dialog only when the fragment is attached and the
 * image has finished loading. It returns false in every case, so the press is never reported as
 * consumed.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {

	final ImageDetailFragment fragment;

	ImageLongClickListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		if (fragment.getActivity() == null || !fragment.bitmapLoaded) {
			return false;
		}

		fragment.showOperateDialog();
		return false;
	}

}
