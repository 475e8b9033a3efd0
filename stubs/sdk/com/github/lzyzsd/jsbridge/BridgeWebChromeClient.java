// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): a chrome client that lets a page pick a file;
// the pick comes back to the host's onActivityResult with request code 1.
package com.github.lzyzsd.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BridgeWebChromeClient extends WebChromeClient {
    private final Activity activity;
    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;

    public BridgeWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        mFilePathCallbacks = callback;
        activity.startActivityForResult(params.createIntent(), 1);
        return true;
    }
}
