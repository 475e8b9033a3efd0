/*
 * Closes the image browser screen when its back button is clicked, by finishing the activity this
 * listener was built with.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 图片浏览页面返回按钮点击监听器
 */
class ImageBrowserBackListener implements View.OnClickListener {
    final ImageBrowserActivity activity;

    ImageBrowserBackListener(ImageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
