// Stand-in for the yongchun ImageSelector library: its screen helper.
package com.yongchun.library.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
