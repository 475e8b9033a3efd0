/*
 * Shows short toasts from a string or a string resource, and toasts with a caller-chosen duration
 * that are run on an activity's UI thread.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResource(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /** 在界面线程显示，可从其他线程调用 */
    public static void showToastOnUiThread(final Activity activity, final String message, final int duration) {
        // runOnUiThread runs the toast at once when already on the UI thread and posts it
        // otherwise; duration takes Toast.LENGTH_SHORT or LENGTH_LONG.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, message, duration).show();
            }
        });
    }
}
