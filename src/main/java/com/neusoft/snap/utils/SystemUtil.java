/*
 * Gathers stateless static helpers around the device and the app: build and package facts, the
 * Android ID, process lookups that share one ActivityManager query, keyboard and image-loader
 * shortcuts, and new-message alerts gated by the user's personal settings. Methods without a
 * Context parameter use the application Context from SnapApplication.
 */
package com.neusoft.snap.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.vo.PersonalSettingVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

/**
 * 系统、设备相关工具
 */
public class SystemUtil {

    /** 分页加载的每页条数 */
    public static int getPageSize() {
        return 20;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure, such as the package not being found, gives an empty string rather than
            // an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 设备标识（ANDROID_ID），取不到时为空串 */
    public static String getUtdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 补足8位的设备标识，用作本地存储的DES密钥 */
    public static String getPaddedDeviceId(Context context) {
        String id = getUtdid(context);
        // Short IDs are right-padded with '0' to exactly 8 chars, for example "abc" becomes
        // "abc00000"; IDs of 8 or more chars come back whole, not cut to 8.
        return id.length() < 8 ? (id + "00000000").substring(0, 8) : id;
    }

    /** One query to the ActivityManager; null when it reports none. */
    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    }

    /**
     * Returns the name of the running process with this pid, or null when no process matches or
     * the list is unavailable.
     */
    public static String getProcessName(Context context, int pid) {
        List<ActivityManager.RunningAppProcessInfo> processes = runningProcesses(context);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** 应用的进程是否在前台 */
    public static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = runningProcesses(context);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the process named exactly like the package is checked, so a separate
                // process such as "package:remote" is skipped, and the first match decides the
                // result.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Creates snap_apk in external storage on demand, along with any missing parent folders.
     */
    public static File getApkDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "snap_apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The view's window token selects the window; flag 0 hides the keyboard however it was shown.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because the input method works with the focused view;
        // SHOW_IMPLICIT is a weak request that the system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void loadImage(String url, ImageView imageView) {
        // Uses the global ImageLoader, which must be initialised with a configuration before the
        // first call.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /** 清除url的内存和磁盘缓存，下次显示时重新下载 */
    public static void clearImageCache(String url) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Both caches are cleared so that neither can serve the old image.
        MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
    }

    /** 清除状态栏上本应用的通知 */
    public static void cancelNotifications() {
        ((NotificationManager) SnapApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** 按新消息设置响铃、震动 */
    public static void playNewMessageAlert() {
        Context context = SnapApplication.getContext();
        PersonalSettingVO setting = UserProfileManager.getInstance().getPersonalSetting();
        // Nothing plays while new-message notifications are off or do-not-disturb is on; after
        // that, sound and vibration are each decided by their own setting.
        if (!setting.isAcceptNewMsgNotification() || setting.isAcceptNotDisturbMode()) {
            return;
        }
        if (setting.isAcceptNewMsgSound()) {
            // Plays the default notification sound; getRingtone can return null, for example when
            // no default exists, hence the check.
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
        // When enabled, a single 300 ms vibration follows, whatever the sound setting.
        if (setting.isAcceptNewMsgVibrate()) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        }
    }
}
