/*
 * Closes the dialog and opens a chooser for an ACTION_SEND intent that carries the image as a file
 * URI. The file comes from ImageLoader's disk cache, keyed by the fragment's URL, which the
 * fragment's display options fill because cacheOnDisc is set.
 */
package com.neusoft.snap.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class ShareClickListener implements View.OnClickListener {

	final ImageDetailFragment fragment;
	final Dialog dialog;

	ShareClickListener(ImageDetailFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);

		File imgFileTmp = ImageLoader.getInstance().getDiscCache()
				.get(fragment.imageUrl);
		String imgPath = imgFileTmp.getPath();
		share.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(imgPath)));

		// The generic image MIME type lets any app that accepts images appear in the chooser.
		share.setType("image/*");
		fragment.startActivity(Intent.createChooser(share, fragment
				.getResources().getText(R.string.image_operate_share)));
	}

}
