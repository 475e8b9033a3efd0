package com.neusoft.libuicustom.utils;

import android.content.Context;

public class DensityUtil {
    /** dp to pixels, rounded: 200dp at density 2.0 gives 400. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
