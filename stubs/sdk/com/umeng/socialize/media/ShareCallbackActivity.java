// Stand-in for the Umeng share SDK (com.umeng.socialize): the Alipay share callback screen base.
package com.umeng.socialize.media;

import android.app.Activity;

public class ShareCallbackActivity extends Activity {
}
