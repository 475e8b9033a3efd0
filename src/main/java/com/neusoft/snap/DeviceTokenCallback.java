/*
 * Receives the result of Umeng push registration: on success it logs the device token and stores
 * it on the application object; on failure it does nothing, so the stored token stays as it was.
 */
package com.neusoft.snap;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

class DeviceTokenCallback implements IUmengRegisterCallback {

  final SnapApplication application;

  DeviceTokenCallback(SnapApplication application) {
    this.application = application;
  }

  @Override public void onSuccess(String deviceToken) {
    Log.e("deviceToken", deviceToken);
    application.deviceToken = deviceToken;
  }

  @Override public void onFailure(String s, String s1) {
  }

}
