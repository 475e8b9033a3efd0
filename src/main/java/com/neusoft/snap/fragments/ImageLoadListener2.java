/*
 * Image loading listener that acts only on completion, putting the loaded bitmap into the
 * fragment's avatarImage rather than into the view the loader passes. Started, failed and
 * cancelled events are ignored, so a failed load leaves the earlier avatar in place.
 */
package com.neusoft.snap.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

// 异步加载头像完成后设置头像
class ImageLoadListener2 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final MoreFragment fragment;

    ImageLoadListener2(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUrl, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {

        fragment.avatarImage.setImageBitmap(bitmap);

    }

    @Override
    public void onLoadingCancelled(String imageUrl, View view) {

    }
}
