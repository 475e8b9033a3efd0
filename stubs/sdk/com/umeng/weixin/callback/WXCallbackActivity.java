// Stand-in for the Umeng share SDK: the WeChat share/sign-in callback screen base. The platform
// opens the app's subclass with the share's result, which it hands to UMShareAPI, and closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onShareResult(getIntent());
        finish();
    }
}
