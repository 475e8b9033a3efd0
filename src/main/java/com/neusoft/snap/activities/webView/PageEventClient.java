/*
 * Keeps the title bar in step with WebView navigation. Progress shows when a page starts and hides
 * when it finishes. The back arrow is enabled only while the history can go back. The title
 * follows the page title unless titleFixed is set.
 */
package com.neusoft.snap.activities.webView;

import android.net.http.SslError;
import android.graphics.Bitmap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageEventClient extends WebViewClient {
	final WebViewBaseActivity activity;

	PageEventClient(WebViewBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProgress();
		activity.titleBar.getLeftImage().setEnabled(activity.webView.canGoBack());

		if (!activity.titleFixed) {
			// Clearing the title here keeps the previous page's title from staying up while the
			// next page loads.
			activity.titleBar.setTitle("");
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		// History can change without onPageStarted, so the back arrow's state is refreshed here as
		// well.
		activity.titleBar.getLeftImage().setEnabled(activity.webView.canGoBack());
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideProgress();
		if (activity.webView.getTitle() != null && !activity.titleFixed) {
			activity.titleBar.setTitle(activity.webView.getTitle());
		}
	}

	/**
	 * Any SSL certificate error cancels the load, so such a page is never shown.
	 */
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// 证书错误时不继续加载
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);

		// 返回true，webkit才不会处理这件事
		return true;
	}
}
