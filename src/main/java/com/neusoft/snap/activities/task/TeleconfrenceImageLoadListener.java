/*
 * Image-loading listener for the teleconference screen that puts a loaded bitmap into the
 * activity's avatarView once loading completes. Start, failure and cancellation are ignored, so a
 * failed load leaves the avatar as it was.
 */
package com.neusoft.snap.activities.task;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TeleconfrenceImageLoadListener implements ImageLoadingListener {
    final TeleconfrenceActivity activity;

    TeleconfrenceImageLoadListener(TeleconfrenceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap goes to avatarView rather than to the view passed in, so this listener only
        // fits loads meant for the avatar.
        activity.avatarView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
