/*
 * Image-loading hook for a SnapIconTextGridView on the teleconference screen, backed by the shared
 * Universal Image Loader instance. The two-argument form displays a URL with the activity's
 * imageOptions. The one-argument form cancels any pending display for that view.
 */
package com.neusoft.snap.activities.task;

import android.widget.ImageView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

class TeleconfrenceImageLoader implements SnapIconTextGridView.ImageLoader {

    final TeleconfrenceActivity activity;

    TeleconfrenceImageLoader(TeleconfrenceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void loadImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, activity.imageOptions);
    }

    @Override
    public void loadImage(ImageView view) {
        ImageLoader.getInstance().cancelDisplayTask(view);
    }
}
