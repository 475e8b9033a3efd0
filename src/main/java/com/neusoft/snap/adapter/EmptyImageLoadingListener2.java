/*
 * Image loading listener whose four callbacks (started, failed, complete, cancelled) all do
 * nothing, so passing it where a listener is needed gives no reaction to any stage of a load.
 */
package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class EmptyImageLoadingListener2 implements ImageLoadingListener {

  final ChatMessageAdapter adapter;

  EmptyImageLoadingListener2(ChatMessageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onLoadingStarted(String imageUri, View v) {
  }

  @Override public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
  }

  @Override public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
  }

  @Override public void onLoadingCancelled(String imageUri, View v) {
  }

}
