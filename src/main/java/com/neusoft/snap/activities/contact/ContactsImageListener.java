/*
 * Image-loading callback for ContactsActivity. Each of the three overrides only calls the
 * SimpleImageLoadingListener version, so start, failure and completion behave exactly as the
 * library default. No method here reads the stored activity reference.
 */
package com.neusoft.snap.activities.contact;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ContactsImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final ContactsActivity activity;

    ContactsImageListener(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        super.onLoadingFailed(imageUri, view, reason);
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
    }
}
