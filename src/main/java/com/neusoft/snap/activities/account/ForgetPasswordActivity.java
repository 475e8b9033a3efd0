/*
 * Shows the password-recovery web page inside a JS-bridge WebView under a titled bar. The page can
 * call the registered "logout" handler, and file chooser requests from the chrome client are
 * answered through openImagePicker and onActivityResult, using the shared filePathCallback. When
 * the page fails to load, loadError hides the WebView and shows a reload button bound to the URL
 * that failed. logoutAndClearData resets config flags, clears the session, the group and contact
 * tables and the database instance, then restarts the app.
 */
package com.neusoft.snap.activities.account;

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
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;

/**
 * 忘记密码页面
 */
public final class ForgetPasswordActivity extends NmafFragmentActivity implements BridgeWebViewClient.OnReceivedErrorListener {
    private BridgeWebView webView;
    /**
     * Set while a file chooser request is pending; onActivityResult delivers one Uri to it and
     * then clears it.
     */
    ValueCallback<Uri> filePathCallback;
    Button reloadButton;
    GroupDao groupDao;
    ContactDao contactDao;
    Boolean progressShown = false;
    /**
     * Request code used both when starting the image picker and when matching its result.
     */
    int imageRequestCode = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bridge_webview);
        //初始化标题栏
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.find_password));
        titleBar.setLeftLayoutClickListener(new ForgetPasswordCloseListener(this));
        reloadButton = (Button) findViewById(R.id.btn_reLoad);
        webView = (BridgeWebView) findViewById(R.id.webview);
        // The default handler receives bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new ForgetPasswordChromeClient(this));//图片上传
        webView.registerHandler("logout", new PasswordPageBridgeHandler(this));
        String userAgent = webView.getSettings().getUserAgentString();
        // The page receives the default user-agent string with a fixed suffix appended.
        webView.getSettings().setUserAgentString(userAgent + "; hsTCF");
        webView.getBridgeWebViewClient().setOnReceivedErrorListener(this);
        webView.loadUrl(ApiUrls.getFileThumbBaseUrl());
    }

    /**
     * 加载失败提示
     */
    @Override
    public void loadError(WebView webView, int errorCode, String description, String failingUrl) {
        // Replaces the failed page with an empty document before the WebView is hidden.
        webView.loadData("<html><body><body/><html/>", "text/html", "UTF-8");
        reloadButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // The listener keeps the failing URL, so a retry reloads the page that failed.
        reloadButton.setOnClickListener(new ForgetPasswordWebClickListener(this, webView, failingUrl));
    }

    /**
     * 调用系统选择上传图片接口
     */
    public void openImagePicker() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, imageRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == imageRequestCode && filePathCallback != null) {
            // A cancelled pick or missing data passes null, so the pending callback is still
            // answered.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            // Clearing the callback ensures each chooser request is answered only once.
            filePathCallback = null;
        }
    }

    /**
     * 注销并清除本地数据
     */
    final void logoutAndClearData() {
        this.hideProgress();
        SharedPreferences settings = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        //重置配置中的标记
        editor.putBoolean("group", true);
        editor.putBoolean("first", true);
        editor.putBoolean("dept", true);
        editor.commit();
        //清除登录信息
        LoginManager.getInstance().clearSession();
        //清除数据表
        new GroupDao(this).clearGroups();
        new ContactDao(this).clearContacts();
        //关闭数据库链接了
        SnapDBManager.getInstance(SnapApplication.getAppContext()).releaseInstance();
        //清除所有Activity并重新启动主页
        ActivityStack.getInstance().restartApp(this, Boolean.valueOf(true));
        //关闭退出Activity
        ContactHelper.logout(getActivity());
    }

}
