/*
 * Image-loading listener with four empty callbacks. ChatMessageAdapter2 passes it for thumbnails
 * from other senders, so start, failure, completion and cancellation add nothing beyond the
 * display options' behavior.
 */
package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SentImageListener implements ImageLoadingListener {
    final ChatMessageAdapter2 adapter;

    SentImageListener(ChatMessageAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
