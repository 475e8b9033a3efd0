// Stand-in for the Xiaomi push SDK (MiPush): its registration needs Xiaomi's servers and device.
// registerPush gives a made-up registration id, which getRegId then returns.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        regId = UUID.randomUUID().toString().replace("-", "");
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }
}
