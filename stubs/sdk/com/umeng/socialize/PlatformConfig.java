// Stand-in for the Umeng share SDK (com.umeng.socialize): the platform keys are kept by no one.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setDing(String appId) {
    }
}
