/*
 * Image-loading listener tied to a GroupsListAdapter. Each of its three callbacks only delegates
 * to SimpleImageLoadingListener, so attaching it changes nothing about how images load, fail or
 * complete.
 */
package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener2 extends SimpleImageLoadingListener {
    final GroupsListAdapter owner;
    
    ImageLoadListener2(GroupsListAdapter adapter)
    {
        owner = adapter;
    }

    public void onLoadingStarted(String imageUri, View view)
    {
        super.onLoadingStarted(imageUri, view);
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        super.onLoadingFailed(imageUri, view, failReason);
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        super.onLoadingComplete(imageUri, view, bitmap);
    }
}
