/*
 * Adapts the shared Universal Image Loader instance to SnapIconTextGridView for the meeting member
 * grid: one method starts loading a URL into an icon view with the options given at construction,
 * the other cancels any pending load for a view.
 */
package com.neusoft.snap.activities.group.team;

import android.widget.ImageView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 会议成员网格化图片加载器
 *
 */
class ImageLoaderDisplayListener implements SnapIconTextGridView.ImageLoader {

    /**
     * 会议编辑Activity
     */
    final TeamMeetEditActivity activity;

    /**
     * 图片加载配置信息
     */
    final DisplayImageOptions options;

    /**
     * 创建网格化图片加载器
     *
     * @param activity 会议编辑Activity
     * @param options  图片加载配置信息
     */
    ImageLoaderDisplayListener(TeamMeetEditActivity activity, DisplayImageOptions options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void loadImage(String url, ImageView iv) {
        // The same options object is reused for every icon.
        ImageLoader.getInstance().displayImage(url, iv, options);

    }

    @Override
    public void loadImage(ImageView iv) {
        // Cancelling stops a still-running task from later writing its image into this view.
        ImageLoader.getInstance().cancelDisplayTask(iv);

    }
}
