// Stand-in for Huawei Mobile Services (HMS) push: getToken(..).await() hands a made-up token to the
// app's PushReceiver by broadcast, as HMS does.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;

import java.util.UUID;

public class HuaweiPush {
    public static final Object PUSH_API = new Object();
    public static final HuaweiPush HuaweiPushApi = new HuaweiPush();

    public PendingResult getToken(HuaweiApiClient client) {
        return new PendingResult(client.getContext());
    }

    public static class PendingResult {
        private final Context context;

        PendingResult(Context context) {
            this.context = context;
        }

        public Object await() {
            context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(context.getPackageName())
                    .putExtra("device_token", UUID.randomUUID().toString().replace("-", "")));
            return null;
        }
    }
}
