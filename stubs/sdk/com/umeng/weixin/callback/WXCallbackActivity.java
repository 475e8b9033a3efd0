// Stand-in for the Umeng share SDK (com.umeng.weixin): the WeChat share/sign-in callback screen base.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
