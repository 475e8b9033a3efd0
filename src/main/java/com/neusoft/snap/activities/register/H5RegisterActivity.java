/*
 * Hosts the registration web page in a JavaScript-bridge WebView loaded from the user-token URL. A
 * load error swaps the WebView for a reload button that retries the failing URL. The page can call
 * the registered "logout" handler, and resetAppData clears local state and restarts the app.
 * Images picked through openFileChooser come back in onActivityResult and are handed to
 * filePathCallback.
 */
package com.neusoft.snap.activities.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;

public final class H5RegisterActivity extends NmafFragmentActivity implements BridgeWebViewClient.OnReceivedErrorListener {

    Button reloadButton;
    private BridgeWebView webView;
    Boolean progressShown = false;
    ValueCallback<Uri> filePathCallback;
    int FILE_CHOOSER_REQUEST = 0;
    GroupDao accountDao;
    ContactDao sessionDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bridge_webview);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.registbtn));
        titleBar.setLeftLayoutClickListener(new FinishClickListener(this));
        reloadButton = (Button) findViewById(R.id.btn_reLoad);
        webView = (BridgeWebView) findViewById(R.id.webview);
        webView.setDefaultHandler(new DefaultHandler());
        // JavaScript must be on for the bridge to call into the app, and DOM storage lets the page
        // keep its own web storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new H5ChromeClient(this));
        webView.registerHandler("logout", new InitBridgeHandler(this));
        String userAgent = webView.getSettings().getUserAgentString();
        // The suffix is appended to the platform's user agent, so the page can tell from each
        // request that it runs inside this app.
        webView.getSettings().setUserAgentString(userAgent + "; hsTCF");
        // Sends page load failures to loadError below.
        webView.getBridgeWebViewClient().setOnReceivedErrorListener(this);
        webView.loadUrl(ApiUrls.getUserTokenUrl());
    }

    @Override
    public void loadError(final WebView view, int errorCode, String description, final String failingUrl) {
        // Replaces the failed page with an empty document. The WebView is then hidden, and the
        // reload button, which keeps failingUrl, takes its place.
        view.loadData("<html><body><body/><html/>", "text/html", "UTF-8");
        reloadButton.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        reloadButton.setOnClickListener(new ReloadClickListener(this, view, failingUrl));
    }

    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, FILE_CHOOSER_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback receives a value once. A cancelled pick or a result without data yields
        // null, and the field is cleared so a later result cannot reach it again.
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /**
     * Sets the three "config" flags back to true, drops the login session, and clears stored
     * groups and contacts. Only then does it release the database instance, restart the app and
     * call ContactHelper.logout.
     */
    final void resetAppData() {
        hideProgress();
        SharedPreferences sp = getActivity().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("group", true);
        editor.putBoolean("first", true);
        editor.putBoolean("dept", true);
        // commit writes synchronously, so the flags are on disk before the restart below.
        editor.commit();
        LoginManager.getInstance().clearSession();
        accountDao.clearGroups();
        sessionDao.clearContacts();
        SnapDBManager.getInstance(SnapApplication.getInstance()).releaseInstance();
        ActivityStack.getInstance().restartApp(this, true);
        ContactHelper.logout(getActivity());
    }
}
