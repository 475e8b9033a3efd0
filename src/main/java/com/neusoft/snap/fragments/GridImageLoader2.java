/*
 * Adapts the grid's image-loading hook to the shared Universal Image Loader. One overload loads a
 * URL into a view, and the other cancels that view's pending load.
 */
package com.neusoft.snap.fragments;

import android.widget.ImageView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

class GridImageLoader2
    implements SnapIconTextGridView.ImageLoader {
	final TaskFragment taskFragment;

    GridImageLoader2(TaskFragment  fragment) {
        super();
    	taskFragment = fragment;
    }
    

    @Override
    public void loadImage(String imageUrl, ImageView imageView)
    {
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }

    @Override
    public void loadImage(ImageView imageView)
    {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }
}
