// Stand-in for the UnionPay payment SDK: paying needs the UnionPay app or plug-in and servers.
// startPay finds no UnionPay app (-1); startPayByJAR opens the plug-in screen, which answers
// "cancel" unless a test set PayActivity.setPaid(true).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return -1;
    }

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", orderInfo), 10);
    }
}
