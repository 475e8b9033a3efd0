/*
 * Holds a reference to HomePageActivity and reacts to no image-loading event, because it overrides
 * none of SimpleImageLoadingListener's empty callbacks.
 */
package com.neusoft.snap.activities.department;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class EmptyImageLoadListener extends SimpleImageLoadingListener {
    final HomePageActivity activity;

    EmptyImageLoadListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }
}
