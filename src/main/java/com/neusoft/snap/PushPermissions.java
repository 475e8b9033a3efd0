/*
 * Names the app-specific permission string used to receive Xiaomi push messages.
 */
package com.neusoft.snap;

public final class PushPermissions {
  public static final class MiPushPermission {
    public static final String MIPUSH_RECEIVE = "com.neusoft.snap.sevenipr.permission.MIPUSH_RECEIVE";
  }
}
