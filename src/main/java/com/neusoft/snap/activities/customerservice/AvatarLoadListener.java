/*
 * Receives the image-loading events for one avatar request from the contacts adapter and passes
 * each start, failure and completion event straight to the SimpleImageLoadingListener base, so the
 * loader's default handling applies.
 */
package com.neusoft.snap.activities.customerservice;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 头像下载监听
 */
class AvatarLoadListener extends SimpleImageLoadingListener {
  /**
   * Adapter that created this listener, kept for the listener's lifetime; none of the callbacks
   * below read it.
   */
  final CustomerServiceActivity.ContactsAdapter adapter;

  AvatarLoadListener(CustomerServiceActivity.ContactsAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onLoadingStarted(
      String imageUri,
      View view) {
    super.onLoadingStarted(imageUri, view);
  }

  /**
   * 下载监听之下载失败
   */
  @Override
  public void onLoadingFailed(
      String imageUri,
      View view,
      FailReason failReason) {
    super.onLoadingFailed(imageUri, view, failReason);
  }

  /**
   * 下载监听之下载完成
   */
  @Override
  public void onLoadingComplete(
      String imageUri,
      View view,
      Bitmap loadedImage) {
    super.onLoadingComplete(imageUri, view, loadedImage);
  }
}
