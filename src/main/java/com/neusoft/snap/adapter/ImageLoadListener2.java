package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Every override only hands off to the superclass, so loading behaves exactly as in
 * SimpleImageLoadingListener.
 */
class ImageLoadListener2 extends SimpleImageLoadingListener {
    final GroupsListAdapter owner;
    
    ImageLoadListener2(GroupsListAdapter groupslistadapter)
    {
        owner = groupslistadapter;
    }

    public void onLoadingStarted(String s, View view)
    {
        super.onLoadingStarted(s, view);
    }

    public void onLoadingFailed(String s, View view, FailReason failreason)
    {
        super.onLoadingFailed(s, view, failreason);
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        super.onLoadingComplete(s, view, bitmap);
    }
}
