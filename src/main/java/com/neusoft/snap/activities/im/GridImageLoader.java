/*
 * Adapts the Universal Image Loader singleton to the grid's image loader interface, using the
 * display options fixed at construction.
 */
package com.neusoft.snap.activities.im;

import android.widget.ImageView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class GridImageLoader implements SnapIconTextGridView.ImageLoader {

    final TalkGroupDetailInfoActivity.DetailViews views;
    final DisplayImageOptions options;

    GridImageLoader(TalkGroupDetailInfoActivity.DetailViews views, DisplayImageOptions options) {
        this.views = views;
        this.options = options;
    }

    public void loadImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /**
     * This overload loads nothing. It cancels any pending display task on the view, so an earlier
     * request no longer fills that ImageView.
     */
    public void loadImage(ImageView view) {
        ImageLoader.getInstance().cancelDisplayTask(view);
    }
}
