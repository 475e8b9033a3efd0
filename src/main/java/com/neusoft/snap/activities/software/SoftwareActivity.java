/*
 * Shows a web page in a WebView, appending the current user's id and a token to a server-resolved
 * base URL. onCreate inflates the layout and configures the WebView with JavaScript, app cache,
 * zoom and DOM storage. It then attaches the progress and page clients and loads the page. The
 * chrome client forwards load progress to the window, and the view client hides progressBar when a
 * page finishes.
 */
package com.neusoft.snap.activities.software;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.ServerConfig;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;

public class SoftwareActivity extends NmafFragmentActivity {

    private WebView webView;
    private WebSettings webSettings;
    RelativeLayout progressBar;

    /**
     * The base URL ends in userid= so the user id can be concatenated directly; for example, user
     * id 42 gives ...index.html?userid=42 followed by tokenSuffix.
     */
    String baseUrl = ServerConfig.resolve("http://203.0.113.45:7080/mobile/spd_mobile/webapp/html/index/index.html?userid=");
    String tokenSuffix = "&token=YOUR_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community);

        initViews();

        loadHomePage();
    }

    @SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initViews()
    {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 出局部使用页面缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);

        // setDisplayZoomControls is called only above Honeycomb; older releases keep the default
        // zoom controls.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(true);
        }

        // 对HTML5支持设置
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.setWebViewClient(new SoftwareWebViewClient(this));

    }

    /**
     * 加载主页
     */
    private void loadHomePage()
    {
        String userId = UserProfileManager.getInstance().getPersonalInfo().getUserId().toString();
        // The order must be base URL, then user id, then tokenSuffix, because the suffix starts
        // its own query parameter with an ampersand.
        String url = baseUrl + userId + tokenSuffix;
        webView.loadUrl(url);
    }

}
