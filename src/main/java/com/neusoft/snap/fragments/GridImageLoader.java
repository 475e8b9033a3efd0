/*
 * Adapts the singleton Universal Image Loader to the grid's image hook, using the display options
 * built in initViews.
 */
package com.neusoft.snap.fragments;

import android.widget.ImageView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class GridImageLoader
    implements SnapIconTextGridView.ImageLoader
{
    final ContactsFragment owner;
    final DisplayImageOptions options;

    GridImageLoader(ContactsFragment fragment, DisplayImageOptions displayOptions)
    {
        super();
        owner = fragment;
        options = displayOptions;
    }

    @Override
    public void loadImage(String imageUrl, ImageView imageView)
    {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    @Override
    public void loadImage(ImageView imageView)
    {
        // The overload without a URL loads nothing: it cancels any pending display task for that
        // view.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }
}
