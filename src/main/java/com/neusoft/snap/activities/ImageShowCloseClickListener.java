/*
 * Close button listener that finishes the image viewer and then asks the runtime for a garbage
 * collection.
 */
package com.neusoft.snap.activities;

import android.view.View;

class ImageShowCloseClickListener implements View.OnClickListener {
    final ImageShowActivity activity;

    ImageShowCloseClickListener(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        System.gc();
    }
}
