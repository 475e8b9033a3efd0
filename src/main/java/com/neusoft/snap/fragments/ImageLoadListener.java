/*
 * Passes ImageLoader progress on to an ImageDetailFragment. When loading starts it shows the
 * progress bar. On completion it stores the bitmap, sets bitmapLoaded and refreshes the photo
 * attacher. On failure it shows a toast chosen by failure type, sets the default image and hides
 * the bar.
 */
package com.neusoft.snap.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

	final ImageDetailFragment fragment;

	ImageLoadListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// Each listed FailReason type maps to its own message. A type outside these cases leaves
		// message null.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "下载错误";
			break;
		case DECODING_ERROR:
			message = "图片无法显示";
			break;
		case NETWORK_DENIED:
			message = "网络有问题，无法下载";
			break;
		case OUT_OF_MEMORY:
			message = "图片太大无法显示";
			break;
		case UNKNOWN:
			message = "未知的错误";
			break;
		}
		// A toast needs a context, so it is skipped once the fragment is detached. The image reset
		// below still runs.
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT)
					.show();
		}
		fragment.imageView.setImageResource(R.drawable.msg_image_default);
		fragment.photoView.update();
		fragment.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Setting bitmapLoaded is what allows ImageLongClickListener to open the operate dialog.
		fragment.bitmapLoaded = true;
		fragment.loadingBar.setVisibility(View.GONE);
		fragment.bitmap = loadedImage;
		fragment.photoView.update();
	}

}
