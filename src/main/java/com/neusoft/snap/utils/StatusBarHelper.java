/*
 * Applies status-bar styling. A process-wide singleton decides once, at construction, whether the
 * device is a Xiaomi phone reporting MIUI V6, V7 or V8. Only then does it use reflection on MIUI's
 * window flags to make the status bar transparent with dark text, and only then does
 * adjustTitleBarHeight set the title bar's header space. setStatusBarColor does not depend on that
 * check and acts on API 21 and later.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.R;

import java.lang.reflect.Method;
import java.util.Arrays;

public class StatusBarHelper {

    private boolean miuiSupported = false;
    private static StatusBarHelper instance = null;

    public static StatusBarHelper getInstance() {
        // Created lazily on first use, so the manufacturer and version check runs once per
        // process.
        if (instance == null) {
            instance = new StatusBarHelper();
        }
        return instance;
    }

    private StatusBarHelper() {
        if (StringUtils.isEqual("Xiaomi", Build.MANUFACTURER)) {
            // A version outside the list, or an empty property, leaves miuiSupported false.
            String miuiVersionName = SystemProperties.get("ro.miui.ui.version.name");
            String[] names = {"V6", "V7", "V8"};
            if (Arrays.asList(names).contains(miuiVersionName)) {
                miuiSupported = true;
            }
        }
    }

    /** 启动页：MIUI上用透明状态栏和黑色字体 */
    public static void init(Activity activity) {
        getInstance().applyDarkStatusBar(activity);
    }

    /** 把状态栏设为colorRes颜色（5.0及以上） */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, added just before, is required for the color to
            // show. colorRes is a resource id resolved through getColor.
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    public boolean isMiuiSupported() {
        return miuiSupported;
    }

    public void applyDarkStatusBar(Activity activity) {
        if (miuiSupported) {
            try {
                Window window = activity.getWindow();
                Class clazz = window.getClass();
                // The MIUI class, fields and method are found by reflection, so any that are
                // missing end up in the catch instead of failing at load time.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int tranceFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams);
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // 状态栏透明并使用黑色字体
                extraFlagField.invoke(window, tranceFlag | darkModeFlag, tranceFlag | darkModeFlag);
                miuiSupported = true;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed attempt turns MIUI handling off for the rest of the process, so later
                // adjustTitleBarHeight calls do nothing.
                miuiSupported = false;
            }
        }
    }

    public void adjustTitleBarHeight(View titleBar) {
        if (miuiSupported && titleBar != null) {
            SnapTitleBar snapTitleBar = (SnapTitleBar) titleBar.findViewById(R.id.title_bar);
            if (snapTitleBar != null) {
                // The header space is set only when MIUI styling is active and the view contains a
                // SnapTitleBar with id title_bar.
                snapTitleBar.setHeaderSpaceHeight(45);
            }
        }
    }
}
