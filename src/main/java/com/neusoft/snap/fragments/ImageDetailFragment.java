/*
 * Shows one image from a URL in a zoomable view and offers save and share actions on long press.
 * newInstance stores the URL in the arguments; onCreate reads it back and builds the loading
 * options. onCreateView wires the PhotoViewAttacher tap and long-press listeners, and
 * onActivityCreated starts the ImageLoader request. Its ImageLoadListener fills bitmap and
 * bitmapLoaded, and those two fields gate the long-press dialog and the save action.
 */
package com.neusoft.snap.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.neusoft.libuicustom.photoview.PhotoViewAttacher;
import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageDetailFragment extends Fragment {

	ImageView imageView;
	PhotoViewAttacher photoView;
	ProgressBar loadingBar;
	String imageUrl;
	private DisplayImageOptions displayOptions;
	/**
	 * Set by ImageLoadListener on success. SaveClickListener saves it only when it is non-null.
	 */
	Bitmap bitmap = null;
	// 图片是否已经成功下载
	boolean bitmapLoaded = false;

	/**
	 * Create a new instance of ImageDetailFragment, providing "url" as an
	 * argument.
	 */
	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment fragment = new ImageDetailFragment();

		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, imageUrl stays null, and the options below then show the empty-URI
		// placeholder image.
		imageUrl = getArguments() != null ? getArguments().getString("url")
				: null;

		// Images are decoded with a power-of-two downscale in RGB_565 and cached in memory and on
		// disk. ShareClickListener reads the shared file from that disk cache.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.msg_image_default)
				.showImageOnFail(R.drawable.msg_image_default)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container,
				false);
		imageView = (ImageView) v.findViewById(R.id.image);
		// The attacher must wrap imageView before its listeners are set. ImageLoadListener later
		// calls update on it after the drawable changes.
		photoView = new PhotoViewAttacher(imageView);
		photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		photoView.setOnLongClickListener(new ImageLongClickListener(this));
		loadingBar = (ProgressBar) v.findViewById(R.id.loading);

		return v;
	}

	/** 显示操作框 */
	public void showOperateDialog() {
		// Builds a dialog with no title from the operate layout and hides the forward row.
		// Listeners are attached after show, which works because the views already exist once
		// setContentView has run.
		final Dialog dialog = new Dialog(getActivity(), R.style.TipDialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_image_operate);
		RelativeLayout saveLayout = (RelativeLayout) dialog
				.findViewById(R.id.image_operate_save);
		RelativeLayout shareLayout = (RelativeLayout) dialog
				.findViewById(R.id.image_operate_share);
		RelativeLayout forwardLayout = (RelativeLayout) dialog
				.findViewById(R.id.image_operate_forward);

		// 隐藏转发功能
		forwardLayout.setVisibility(View.GONE);

		dialog.show();

		shareLayout.setOnClickListener(new ShareClickListener(this, dialog));
		saveLayout.setOnClickListener(new SaveClickListener(this, dialog));
		forwardLayout.setOnClickListener(new EmptyClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts only after the views are bound in onCreateView. The listener drives the
		// progress bar and sets the bitmap state.
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				displayOptions, new ImageLoadListener(this));
	}

}
