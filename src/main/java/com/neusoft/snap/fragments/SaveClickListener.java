/*
 * Closes the operate dialog, then saves the fragment's bitmap to the gallery through
 * ImageUploader, using the application context and reporting through SaveImageCallback. Nothing is
 * saved if no bitmap has loaded.
 */
package com.neusoft.snap.fragments;

import android.app.Dialog;
import android.view.View;

import com.neusoft.nmaf.cache.ImageUploader;
import com.neusoft.snap.SnapApplication;

class SaveClickListener implements View.OnClickListener {

	final ImageDetailFragment fragment;
	final Dialog dialog;

	SaveClickListener(ImageDetailFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		if (fragment.bitmap != null) {
			ImageUploader.saveImageToGallery(SnapApplication.appContext,
					fragment.bitmap, new SaveImageCallback(this));
		}
	}

}
