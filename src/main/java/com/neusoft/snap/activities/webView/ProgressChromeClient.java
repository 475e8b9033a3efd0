/*
 * Chrome client that WebViewBaseActivity installs on its WebView; onProgressChanged gets loading
 * progress from 0 to 100.
 */
package com.neusoft.snap.activities.webView;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final WebViewBaseActivity activity;

	ProgressChromeClient(WebViewBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}
}
