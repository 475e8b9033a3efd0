/*
 * Subclasses Umeng's ShareCallbackActivity unchanged, so all of its behavior is inherited.
 */
package com.neusoft.snap.sevenipr.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
