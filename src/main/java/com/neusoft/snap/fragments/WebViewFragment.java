/*
 * Hosts a JavaScript bridge web view. On creation it enables scripts and DOM storage, adds a
 * marker to the user agent and registers four named JavaScript handlers. It also sets an error
 * listener and a URL filter, then requests a signed user token. A load error blanks the page,
 * hides the web view and shows a reload button. File chooser results come back through
 * `onActivityResult` to the pending callbacks of the chrome client. Package-level helpers share a
 * link with a user-avatar thumbnail, log out, and show progress or message dialogs.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.github.lzyzsd.jsbridge.BridgeWebChromeClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.MediaUtility;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactDao;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.EncryptUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 这是一个Webview的Fragment
 */
public class WebViewFragment extends NetworkStatusFragment implements BridgeWebViewClient.OnReceivedErrorListener {

    View rootView;
    BridgeWebView webView;
    String pageUrl,shopUrl;
    private MoreFragment.ShareResultListener shareListener;          //用于分享
    Button reloadButton;                          // 加载失败的时候重新加载
    //用户token相关处理
    private final String userTokenPath = "onlineshop/user/usertoken.ajax";//获取用户token的远程方法路径
    private final String  homePathPrefix = "/home/index?urlToken=";

    /**
     * The key is appended after the user ID and timestamp before the MD5 hash that becomes the
     * "sign" request parameter.
     */
    private final String signKey = "YOUR_SIGN_KEY";   //md5签名密钥
    //文件选择相关
    private BridgeWebChromeClient chromeClient;
    Boolean isLoaded = false;
    //数据库相关
    GroupDao userDao;
    ContactDao sessionDao;


    /**
     * 初始化
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain `btn_reLoad` and `webview`; `initWebView` looks up both.
        rootView = inflater.inflate(R.layout.bridge_webview, container, false);
        initWebView();
        fetchUserToken();        //获取token
        return rootView;
    }

    private void initWebView() {
        reloadButton = (Button) rootView.findViewById(R.id.btn_reLoad);

        webView = (BridgeWebView) rootView.findViewById(R.id.webview);
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings webSettings = webView.getSettings();
        // 添加JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Kept in a field so that `onActivityResult` can reach the chooser callbacks it holds.
        chromeClient = new WebViewChromeClient(this, getActivity());
        webView.setWebChromeClient(chromeClient);

        //设置用户代理信息
        String sUserAgent = webView.getSettings().getUserAgentString() + "; hsTCF";
        webView.getSettings().setUserAgentString(sUserAgent);

        //和JS交互
        webView.registerHandler("command_WechatVC", new OpenChatHandler(this));
        //退出登录
        webView.registerHandler("logout", new InitDataHandler(this));
        webView.registerHandler("blogShare", new ShareHandler(this));
        webView.registerHandler("getUserToken", new ThirdPartyResultHandler(this));

        // Load errors are routed to `loadError` below.
        webView.getBridgeWebViewClient().setOnReceivedErrorListener(this);
        //缺省过滤请求URL
        webView.getBridgeWebViewClient().setFilterURL(ApiUrls.getPushBaseUrl(), new BrowserStartListener(this));
    }

    /**
     * 处理文件选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request code 1 is the file-chooser result. Each callback that is set gets the picked
        // file as a file `Uri`, or null when there is no data or the result is not OK. Both are
        // then cleared so the next chooser starts fresh.
        if (requestCode == 1) {
            if (chromeClient.mFilePathCallback != null) {
                Uri result = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                if (result != null) {
                    // The returned content `Uri` is resolved to a file path, and a plain file
                    // `Uri` is built from it.
                    String path = MediaUtility.getPath(getActivity().getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    chromeClient.mFilePathCallback.onReceiveValue(uri);
                } else {
                    chromeClient.mFilePathCallback.onReceiveValue(null);
                }
            }
            if (chromeClient.mFilePathCallbacks != null) {
                Uri result = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                if (result != null) {
                    String path = MediaUtility.getPath(getActivity().getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    chromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                } else {
                    chromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
            }
            chromeClient.mFilePathCallback = null;
            chromeClient.mFilePathCallbacks = null;
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void loadError(final WebView view, int errorCode, String description, final String failingUrl) {
        // The blank page replaces any error page. The web view is hidden, and the reload button
        // receives the view and the failed URL to retry.
        view.loadData("<html><body><body/><html/>", "text/html", "UTF-8");
        reloadButton.setVisibility(View.VISIBLE);
        View rootView = this.rootView;
        view.setVisibility(View.GONE);
        reloadButton.setOnClickListener(new ReloadClickListener(this, view, failingUrl));
    }


    /**
     * 如果能回退则回退
     *
     * @return 是否能回退
     */
    public boolean goBackIfPossible() {
        // The result is whether history exists, even when the view is hidden. After a load error
        // it can return true without navigating.
        boolean result = webView.canGoBack();
        if (result && webView.getVisibility() == View.VISIBLE) {
            webView.goBack();
        }
        return result;
    }

    /**
     * 分享内容
     */
    final void share(String title, String summary, String url) {
        // The result listener is created on the first share and reused after that.
        if (shareListener == null) {
            shareListener = new MoreFragment.ShareResultListener(getActivity());
        }

        // The thumbnail is the current user's avatar URL. The share panel offers six targets.
        UMImage image = new UMImage(getActivity(), ApiUrls.getMiddleUserAvatarUrl(UserProfileManager.getInstance().getPersonalInfo().getUserId()));
        //设置分享的链接
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(summary);//描述
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DINGTALK)
                .setCallback(shareListener)
                .withMedia(web)
                .open();
    }

    /**
     * 获取用户token
     */
    final void fetchUserToken() {
        //显示加载弹出框
        showProgress();

        // Example: for a user ID "u1" and timestamp "1000", the sign is the MD5 of "u11000"
        // followed by `signKey`. The response goes to `TokenResponseHandler`.
        StringBuilder sb = new StringBuilder();
        sb.append(ApiUrls.getAppRootUrl());
        sb.append(userTokenPath);
        String url = sb.toString();
        String userId = UserProfileManager.getInstance().getUserId();
        String timestamp = String.valueOf(System.currentTimeMillis());

        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);

        requestParams.put("timestamp", timestamp);
        requestParams.put("sign", EncryptUtils.md5(userId + timestamp + signKey));
        ApiClient.post(url, requestParams, new TokenResponseHandler(this));
    }

    /**
     * 向服务器注册APP的URL
     */
    public void registerAppUrl() {
        // Posts with no parameters; the result goes to `GoodsUrlResponseHandler`.
        ApiClient.post(ApiUrls.getMobileBaseUrl() + "register/appUrl.ajax", null, new GoodsUrlResponseHandler(this));
    }

    /**
     * 登出当前的账号
     */
    final void logout() {
        hideProgress();

        //清理掉配置选项
        SharedPreferences setting = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Three config flags are reset to true, and `commit` writes them before the session is
        // cleared.
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean("group", true);
        editor.putBoolean("first", true);
        editor.putBoolean("dept", true);
        editor.commit();
        LoginManager.getInstance().clearSession();

        // Both DAO fields must be set before `logout` runs. The tables are cleared before the
        // database manager instance is released and the app restarts.
        userDao.clearGroups();
        sessionDao.clearContacts();

        SnapDBManager.getInstance(SnapApplication.getInstance()).releaseInstance();
        ActivityStack.getInstance().restartApp(getContext(), true);
        ContactHelper.logout(getActivity());
    }

    /**
     * 重新加载页面
     */
    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress() {
        // `progressDialog` comes from the base class; these helpers do nothing while it is null.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showMessageDialog(String msg) {
        // 确认按钮添加监听
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        // Because the dialog cannot be cancelled, only the confirm button, through
        // `DismissClickListener`, closes it.
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.setOnConfirmListener(new DismissClickListener(this, dialog));
        dialog.show();
    }
}
