package com.neusoft.snap.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Every callback is empty. This lets a display call pass a listener without reacting to any
 * loading stage.
 */
class EmptyImageLoadingListener2 implements ImageLoadingListener {

  final ChatMessageAdapter adapter;

  EmptyImageLoadingListener2(ChatMessageAdapter a) {
    this.adapter = a;
  }

  @Override public void onLoadingStarted(String s, View v) {
  }

  @Override public void onLoadingFailed(String s, View v, FailReason f) {
  }

  @Override public void onLoadingComplete(String s, View v, Bitmap b) {
  }

  @Override public void onLoadingCancelled(String s, View v) {
  }

}
