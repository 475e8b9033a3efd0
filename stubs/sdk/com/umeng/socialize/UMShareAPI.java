// Stand-in for the Umeng share SDK (com.umeng.socialize): sign-in goes through the other app and
// Umeng's servers. getPlatformInfo signs in at once and answers with a user id for the platform. A
// share's result comes back through the app's result entry screen (see ShareAction), which hands
// it here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private final Set<SHARE_MEDIA> authorized = new HashSet<SHARE_MEDIA>();
    UMShareListener pending;

    /** The app's declared screen whose name ends with ".suffix", or null. */
    static String entry(Context context, String suffix) {
        try {
            for (ActivityInfo a : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (a.name.endsWith("." + suffix)) {
                    return a.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /** Called by a result entry screen with the intent the platform opened it with. */
    public void onShareResult(Intent intent) {
        if (pending != null) {
            pending.onResult(SHARE_MEDIA.valueOf(intent.getStringExtra("platform")));
        }
        pending = null;
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.add(platform);
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", platform.name().toLowerCase() + "-uid");
        data.put("name", platform.name().toLowerCase());
        listener.onStart(platform);
        listener.onComplete(platform, 2, data);
    }
}
