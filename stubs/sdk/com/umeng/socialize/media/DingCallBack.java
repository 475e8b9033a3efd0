// Stand-in for the Umeng share SDK: the DingTalk share callback screen base. The platform opens the
// app's subclass with the share's result, which it hands to UMShareAPI, and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onShareResult(getIntent());
        finish();
    }
}
