/*
 * Click listener that keeps a reference to an ImageDetailFragment but does nothing when its view
 * is clicked.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final ImageDetailFragment fragment;

	EmptyClickListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}

}
