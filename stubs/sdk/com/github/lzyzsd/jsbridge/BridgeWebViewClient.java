// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): sets up the page side of the bridge when a
// page loads, reports load errors, and hands URLs under the filter URL to a listener.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={callHandler:function(h,d,cb){var id='cb'+(n++);"
            + "cbs[id]=cb;JsBridgeNative.send(h,typeof d=='string'?d:JSON.stringify(d),id);},"
            + "_respond:function(id,r){var cb=cbs[id];delete cbs[id];if(cb)cb(r);},init:function(){}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})()";

    public interface OnReceivedErrorListener {
        void loadError(WebView view, int errorCode, String description, String failingUrl);
    }

    public interface StartBrowserListener {
        void startBrowser(String url);
    }

    private final BridgeWebView webView;
    private OnReceivedErrorListener errorListener;
    private String filterUrl;
    private StartBrowserListener filterListener;

    BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    public void setOnReceivedErrorListener(OnReceivedErrorListener listener) {
        errorListener = listener;
    }

    public void setFilterURL(String url, StartBrowserListener listener) {
        filterUrl = url;
        filterListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (filterUrl != null && filterListener != null && url.startsWith(filterUrl)) {
            filterListener.startBrowser(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl(BRIDGE_JS);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (errorListener != null) {
            errorListener.loadError(view, errorCode, description, failingUrl);
        }
    }
}
