/*
 * Drives the image browser's progress bar from image-loader callbacks: it is shown when loading
 * starts and hidden when loading completes or fails. On failure it also shows a short toast with
 * the fail reason's text.
 */
package com.neusoft.snap.activities.im;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片浏览页面图片加载监听回调
 */
class ImageBrowserLoadingListener extends SimpleImageLoadingListener {
    final ImageBrowserActivity activity;

    ImageBrowserLoadingListener(ImageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // String concatenation turns failReason into text, so a null reason shows as "null"
        // instead of throwing.
        Toast.makeText(activity, "" + failReason, Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        activity.progressBar.setVisibility(View.GONE);
    }
}
