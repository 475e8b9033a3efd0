/*
 * Image loading listener for the image viewer: it shows the progress bar while loading, hides it
 * when loading ends, and on success schedules message what = 1 on the activity's handler after ttl
 * milliseconds.
 */
package com.neusoft.snap.activities;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final ImageShowActivity activity;

    ImageLoadListener(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // Failure does not schedule the ttl message, so only a successful load starts that timer.
        Toast.makeText(this.activity, R.string.get_imageinfo_failed, Toast.LENGTH_SHORT).show();
        this.activity.progressBar.setVisibility(View.GONE);
        System.gc();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        this.activity.progressBar.setVisibility(View.GONE);
        // A ttl of 0 or below schedules nothing; e.g. ttl 5000 posts the message 5 seconds after
        // the image has loaded.
        if (this.activity.ttl > 0) {
            Message msg = new Message();
            msg.what = 1;
            this.activity.handler.sendMessageDelayed(msg, this.activity.ttl);
        }
    }
}
