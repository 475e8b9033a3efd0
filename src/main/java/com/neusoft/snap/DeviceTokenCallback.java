package com.neusoft.snap;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

/**
 * Stores the Umeng device token on the application. Failures are ignored, so `deviceToken` stays
 * null.
 */
class DeviceTokenCallback implements IUmengRegisterCallback {

  final SnapApplication application;

  DeviceTokenCallback(SnapApplication a) {
    application = a;
  }

  @Override public void onSuccess(String s) {
    Log.e("deviceToken", s);
    application.deviceToken = s;
  }

  @Override public void onFailure(String s, String s1) {
  }

}
