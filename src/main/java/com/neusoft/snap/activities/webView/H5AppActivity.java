/*
 * Copies stored HTTP-client cookies into the WebView and then loads the intent's URL, so the first
 * request already carries them. The H5_COOKIEIM_FLAG extra picks the IM-host cookies; otherwise
 * the mobile-host cookies are used.
 */
package com.neusoft.snap.activities.webView;

import android.os.Bundle;

/**
 * 基于HttpClient的WebViewActivity
 */
public class H5AppActivity extends WebViewBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadPageWithCookies();
	}

	/**
	 * 取出HttpClient保存的Cookies并设置到Webkit中
	 */
	public void loadPageWithCookies() {

		// 1. 首先同步Cookies
		if (cookieImEnabled) {
			syncImCookiesPrimary();
		} else {
			syncImCookiesGroup();
		}
		// 2. 然后加载页面
		webView.loadUrl(url);
	}

}
