package com.neusoft.snap.fragments;

import android.widget.ImageView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.ImageLoader;

/**
 * Loads the task grid's icons. Images given by URL go through the shared ImageLoader.
 */
class GridImageLoader2
    implements SnapIconTextGridView.ImageLoader {
	final TaskFragment taskFragment;

    GridImageLoader2(TaskFragment  fragment) {
        super();
    	taskFragment = fragment;
    }
    

    @Override
    public void loadImage(String s, ImageView imageview)
    {
        ImageLoader.a().displayImage(s, imageview);
    }

    @Override
    public void loadImage(ImageView imageview)
    {
        ImageLoader.a().b(imageview);
    }
}
