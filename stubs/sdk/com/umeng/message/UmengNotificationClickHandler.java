// Stand-in for the Umeng push SDK (com.umeng.message): the notification click handler base; it opens
// the app or the activity the message names, as the SDK does.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            start(context, intent, msg);
        }
    }

    public void openActivity(Context context, UMessage msg) {
        if (msg.activity != null && msg.activity.length() > 0) {
            start(context, new Intent().setClassName(context, msg.activity), msg);
        }
    }

    private void start(Context context, Intent intent, UMessage msg) {
        if (msg.extra != null) {
            for (String key : msg.extra.keySet()) {
                intent.putExtra(key, msg.extra.get(key));
            }
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
