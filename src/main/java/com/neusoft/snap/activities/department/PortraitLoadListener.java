/*
 * Applies the result of a portrait image load to one ImageView. The image, or the default portrait
 * on failure, is set only while the view's tag_msg tag still equals the loaded URI.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.snap.activities.department.OrganizationListActivity.MemberSectionAdapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PortraitLoadListener extends SimpleImageLoadingListener {
  
  final MemberSectionAdapter adapter;
  final ImageView imageView;
  
  PortraitLoadListener(MemberSectionAdapter adapter, ImageView imageView) {
    this.adapter = adapter;
    this.imageView = imageView;
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    // 防止图片错乱
    if(imageUri.equals(imageView.getTag(R.id.tag_msg))) {
      imageView.setImageResource(R.drawable.default_portrait);
    }
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // 防止图片错乱
    if(imageUri.equals(imageView.getTag(R.id.tag_msg))) {
      imageView.setImageBitmap(loadedImage);
    }
  }
}
