// Stand-in for the Crasheye crash-report SDK: it sends reports to the vendor's servers, so it
// reports nothing.
package com.xsj.crasheye;

import android.content.Context;

public class Crasheye {
    public static void init(Context context, String appKey) {
    }
}
