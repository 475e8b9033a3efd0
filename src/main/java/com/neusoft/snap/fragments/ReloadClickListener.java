package com.neusoft.snap.fragments;

import android.view.View;
import android.webkit.WebView;

/**
 * 点击"重新加载"按钮的监听事件
 */
class ReloadClickListener implements View.OnClickListener {
    final WebViewFragment fragment;
    final WebView webView;
    final String url;
    ReloadClickListener(WebViewFragment paramFragment, WebView paramWebView, String paramUrl) {
        fragment = paramFragment;
        webView = paramWebView;
        url = paramUrl;
    }
    @Override
    public void onClick(View view) {
        // Clearing isLoaded lets the progress indicator show again for this reload. The URL is the
        // one fixed when this listener was made.
        fragment.isLoaded = false;
        fragment.reloadButton.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
