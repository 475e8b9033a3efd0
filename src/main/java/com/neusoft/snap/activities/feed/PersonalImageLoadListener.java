package com.neusoft.snap.activities.feed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Both overrides are empty, so this listener takes no action on any image event.
 */
class PersonalImageLoadListener extends com.nostra13.universalimageloader.core.d.d {
    final PersonalHomePageActivity activity;
    PersonalImageLoadListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
    }
}
