package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Every callback is empty. This lets a display call pass a listener without reacting to any
 * loading stage.
 */
class EmptyImageLoadingListener implements ImageLoadingListener {

  final ChatMessageAdapter adapter;

  EmptyImageLoadingListener(ChatMessageAdapter a) {
    this.adapter = a;
  }

  @Override
  public void onLoadingStarted(String s, View view) {
  }

  @Override
  public void onLoadingFailed(String s, View view, FailReason f) {
  }

  @Override
  public void onLoadingComplete(String s, View view, Bitmap bitmap) {
  }

  @Override
  public void onLoadingCancelled(String s, View view) {
  }

}
