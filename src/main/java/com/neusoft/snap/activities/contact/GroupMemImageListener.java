package com.neusoft.snap.activities.contact;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Avatar load listener for group members. Every callback forwards unchanged to the superclass, so
 * it behaves like its parent.
 */
class GroupMemImageListener extends com.nostra13.universalimageloader.core.d.d {

    final AddGroupMemActivity activity;

    GroupMemImageListener(AddGroupMemActivity activity) {
        super();
        this.activity = activity;
    }

    public void a(String imageUri, View view) {
        super.a(imageUri, view);
    }

    public void a(String imageUri, View view, FailReason reason) {
        super.a(imageUri, view, reason);
    }

    public void a(String imageUri, View view, Bitmap bitmap) {
        super.a(imageUri, view, bitmap);
    }
}
