/*
 * Universal Image Loader listener that sets the avatar only when the loaded URI still equals the
 * view's tag_msg tag, so a recycled row keeps the image meant for its current item; a failed load
 * for that same URI shows the default portrait instead.
 */
package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

class AvatarLoadListener2 extends
	com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ImContactListAdapter adapter;
    final ImageView avatar;

    AvatarLoadListener2(ImContactListAdapter adapter,
			ImageView avatarView) {
	this.adapter = adapter;
	this.avatar = avatarView;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	if (imageUri.equals(avatar
		.getTag(R.id.tag_msg)))
	    avatar.setImageResource(R.drawable.default_portrait);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	if (imageUri.equals(avatar
		.getTag(R.id.tag_msg)))
	    avatar.setImageBitmap(loadedImage);
    }
}
