/*
 * Reconnects IM only when three conditions all hold: the app is in the foreground, a network is
 * available, and IM is not already connected. Otherwise it returns without doing anything;
 * SnapService runs it on a separate thread.
 */
package com.neusoft.snap;

import android.util.Log;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.SystemUtil;

class ImConnectTask implements Runnable {

  final SnapService service;

  ImConnectTask(SnapService service) {
    this.service = service;
  }

  @Override public void run() {

    if (SystemUtil.isAppInForeground(service) != true) {
      return;
    }

    if (NetworkUtils.isNetworkAvailable() != true) {
      return;
    }

    if (!ImHelper.isImConnected()) {
      Log.i("snap_im", "SnapService.tryResetImConnect() do ImHelper.connectToIm() ");
      ImHelper.connectToIm(false);
    }

  }

}
