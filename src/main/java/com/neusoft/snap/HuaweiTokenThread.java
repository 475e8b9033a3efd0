/*
 * Requests a Huawei push token on its own thread, blocking only that thread on await() until the
 * request completes.
 */
package com.neusoft.snap;

import com.huawei.hms.support.api.push.HuaweiPush;

class HuaweiTokenThread extends Thread {

  final SnapApplication application;

  HuaweiTokenThread(SnapApplication application) {
    this.application = application;
  }

  @Override public void run() {
    HuaweiPush.HuaweiPushApi.getToken(application.huaweiClient).await();
  }

}
