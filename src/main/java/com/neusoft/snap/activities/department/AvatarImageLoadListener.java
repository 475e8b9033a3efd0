/*
 * Applies the result of an asynchronous avatar load to one stored ImageView, but only while that
 * view still expects the loaded URI, which it records under its R.id.tag_msg tag.
 */
package com.neusoft.snap.activities.department;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarImageLoadListener extends SimpleImageLoadingListener {
    final NewOrgMemberListActivity.ContactsAdapter holder;
    final ImageView view;

    AvatarImageLoadListener(NewOrgMemberListActivity.ContactsAdapter contactsAdapter, ImageView imageView) {
        this.holder = contactsAdapter;
        this.view = imageView;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // On failure the default portrait is shown instead, under the same URI check as a
        // successful load.
        if (imageUri.equals(this.view.getTag(R.id.tag_msg))) {
            this.view.setImageResource(R.drawable.default_portrait);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The view argument from the loader is ignored in favour of the stored ImageView, and the
        // tag check keeps a late result for an older URI from replacing a picture the view now
        // expects from another URI.
        if (imageUri.equals(this.view.getTag(R.id.tag_msg))) {
            this.view.setImageBitmap(loadedImage);
        }
    }
}
