/*
 * Subclasses Umeng's WXCallbackActivity unchanged, so all of its behavior is inherited.
 */
package com.neusoft.snap.sevenipr.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
