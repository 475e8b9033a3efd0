/*
 * Applies a loaded image as the background of TeamMainActivity's background layout. Only a
 * completed load has an effect; the start of a load, a cancelled load or a failed load leaves the
 * current background as it is.
 */
package com.neusoft.snap.activities.group.team;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 群主页背景图片加载监听器
 *
 */
class TeamBackgroundImageListener implements ImageLoadingListener {

    /**
     * 群组主页Activity
     */
    final TeamMainActivity activity;

    /**
     * 创建群主页背景图片加载监听器
     *
     * @param activity 群组主页Activity
     */
    TeamBackgroundImageListener(TeamMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Wrapping the bitmap with the activity's Resources lets the drawable use the screen
        // density for scaling.
        Drawable backgroundDrawable = new BitmapDrawable(activity.getResources(), loadedImage);
        // View.setBackground needs API level 16 or higher.
        activity.backgroundLayout.setBackground(backgroundDrawable);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }
}
