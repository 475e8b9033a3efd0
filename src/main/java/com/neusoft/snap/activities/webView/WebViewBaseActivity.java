/*
 * Base screen for in-app web pages. onCreate reads the URL, the title and the flags from intent
 * extras, and initWebView sets up the title bar, JavaScript, app cache, zoom, DOM storage, the
 * clients and a download handler. Subclasses act after super.onCreate, so webView and url are
 * ready when they sync cookies or load pages. Back navigation steps through web history before the
 * screen closes.
 */
package com.neusoft.snap.activities.webView;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class WebViewBaseActivity extends NmafFragmentActivity {

	protected WebView webView;
	protected WebSettings webSettings;

	protected SnapTitleBar titleBar;
	/**
	 * Set from the H5_COOKIEIM_FLAG extra; when true, H5AppActivity uses syncImCookiesPrimary
	 * instead of syncImCookiesGroup.
	 */
	protected boolean cookieImEnabled = false;
	/**
	 * Replaced in onCreate by the H5_URL extra, which is null when the extra is absent; the
	 * token-based subclasses overwrite it once their token arrives.
	 */
	protected String url = "";
	protected String title = "";
	/**
	 * When true, the title comes from the H5_TITLE extra and page titles never replace it.
	 */
	protected boolean titleFixed = false;

	/**
	 * When true, leaving through the back key or the title-bar back first broadcasts
	 * ReturnFromH5Center.
	 */
	protected boolean returnRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview_base);

		url = getIntent().getStringExtra("H5_URL");
		title = getIntent().getStringExtra("H5_TITLE");
		titleFixed = getIntent().getBooleanExtra("H5_TITLE_FIX_FLAG", false);
		returnRefresh = getIntent().getBooleanExtra("H5_RETURN_REFRESH_FLAG", false);
		cookieImEnabled = getIntent().getBooleanExtra("H5_COOKIEIM_FLAG", false);

		initWebView();
	}

	public void initWebView() {
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new BackClickListener(this));
		if (titleFixed) {
			titleBar.setTitle(title);
		}
		webView = (WebView) findViewById(R.id.webview);
		webSettings = webView.getSettings();

		// javascript支持
		webSettings.setJavaScriptEnabled(true);
		// 缓存相关：开启
		webSettings.setAppCacheEnabled(true);

		webSettings.setSupportZoom(true);
		// setDisplayZoomControls is called only on SDK versions above HONEYCOMB.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(true);
		}

		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);

		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new PageEventClient(this));
		// Downloads are not handled in the WebView: the download URL is sent out as an ACTION_VIEW
		// intent for another app to open.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
										long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}

	/**
	 * 同步Im等Cookies
	 */
	public void syncImCookiesGroup() {
		// Only cookies whose path equals the mobile host string are copied; the stored host string
		// must match the cookie path exactly.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(SnapApplication.getContext());
		List<Cookie> clist = new ArrayList<Cookie>();
		List<Cookie> cookies = myCookieStore.getCookies();
		String imCookiePath = ApiUrls.getMobileHost();
		Log.d("snap_im", "imCookiePath:" + imCookiePath);
		for (Cookie cookie : cookies) {
			if (imCookiePath.equals(cookie.getPath())) {
				clist.add(cookie);
				Log.d("snap_im", "websocket_cookie:" + cookie);
			}
		}
		// createInstance must run before CookieSyncManager.getInstance below, which throws
		// otherwise.
		CookieSyncManager.createInstance(this.getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		for(Cookie cookie : clist) {
			// Each cookie is rebuilt as name=value; domain=D and set for the page url, so the
			// stored path, expiry and secure flag are not carried over.
			String setCookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
			cookieManager.setCookie(url, setCookieString);
			Log.d("snap_im", "websocket_cookie_set:" + setCookieString);
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Same steps as syncImCookiesGroup, except that the path filter compares against the IM host
	 * instead of the mobile host.
	 */
	public void syncImCookiesPrimary() {
		PersistentCookieStore myCookieStore = new PersistentCookieStore(SnapApplication.getContext());
		List<Cookie> clist = new ArrayList<Cookie>();
		List<Cookie> cookies = myCookieStore.getCookies();
		String imCookiePath = ApiUrls.getImHost();
		Log.d("snap_im", "imCookiePath:" + imCookiePath);
		for (Cookie cookie : cookies) {
			if (imCookiePath.equals(cookie.getPath())) {
				clist.add(cookie);
				Log.d("snap_im", "websocket_cookie:" + cookie);
			}
		}
		CookieSyncManager.createInstance(this.getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		for(Cookie cookie : clist) {
			String setCookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
			cookieManager.setCookie(url, setCookieString);
			Log.d("snap_im", "websocket_cookie_set:" + setCookieString);
		}
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onBackPressed() {
		// Web history comes first: back steps one page back in the WebView, and only with no
		// history left does the screen close.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (getActivity() != null) {
				if (returnRefresh) {
					broadcastReturnFromH5();
				}
				getActivity().finish();
			}
		}
	}

	/**
	 * 从H5界面返回的时候广播
	 */
	public void broadcastReturnFromH5() {
		// Sends a ReturnFromH5Center UI event through the shared UIEventManager; the event carries
		// only its type.
		UIEvent eventNoUploadAllImages = new UIEvent();
		eventNoUploadAllImages.setType(UIEventType.ReturnFromH5Center);
		UIEventManager.getInstance().broadcast(eventNoUploadAllImages);
	}

}
