/*
 * Image loading listener for PersonalHomePageActivity whose start and complete callbacks are
 * empty, so neither the start nor the end of a load changes any state here.
 */
package com.neusoft.snap.activities.feed;

import android.graphics.Bitmap;
import android.view.View;

class PersonalImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PersonalHomePageActivity activity;
    PersonalImageLoadListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }
}
