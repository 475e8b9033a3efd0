package com.neusoft.snap.sevenipr.ddshare;

import com.umeng.socialize.media.DingCallBack;

/**
 * DD回调接收类
 */
public class DDShareActivity extends DingCallBack {
}
