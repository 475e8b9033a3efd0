/*
 * Sends Xiaomi push SDK log output to Logcat at debug level under the fixed tag snap_im; the tag
 * the SDK supplies is ignored, so every line shares that one tag.
 */
package com.neusoft.snap;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

class MiPushLogger implements LoggerInterface {

  final SnapApplication application;

  MiPushLogger(SnapApplication application) {
    this.application = application;
  }

  @Override
  public void setTag(String tag) {
    // ignore
  }

  @Override
  public void log(String content, Throwable t) {
    Log.d("snap_im", content, t);
  }

  @Override
  public void log(String content) {
    Log.d("snap_im", content);
  }

}
