/*
 * Small helpers that ask the system about this app and other installed apps, and start another app
 * with string extras.
 */
package com.neusoft.snap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * 应用状态与应用间跳转
 */
public class AppForegroundUtils {

    /** 0：应用没有运行中的界面任务；1：有 */
    public static int getAppState(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists only this app's own tasks, so any open task, even one in the
        // background, gives 1.
        return am.getAppTasks().isEmpty() ? 0 : 1;
    }

    public static PackageInfo getCurrentPackageInfo(Context context) {
        return findInstalledApp(context, context.getPackageName());
    }

    /** 已安装时返回包信息，否则为null */
    public static PackageInfo findInstalledApp(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 启动另一个应用，params作为字符串附加数据传过去 */
    public static void launchApp(Context context, String packageName, Map<?, ?> params) {
        // A package that is not installed or has no launcher activity gives null, and the call
        // then does nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // params must not be null. Keys and values go through String.valueOf, so a null value
        // arrives as the text "null".
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            intent.putExtra(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        // Needed when context is not an Activity, since starting an activity from another kind of
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
