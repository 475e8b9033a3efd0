// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by Maven Central): a WebView whose
// page calls Java handlers by name. The page side is window.WebViewJavascriptBridge.callHandler(
// name, data, callback), set up by BridgeWebViewClient; Java calls callHandler the same way.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private final BridgeWebViewClient client = new BridgeWebViewClient(this);

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(client);
        addJavascriptInterface(this, "JsBridgeNative");
    }

    public BridgeWebViewClient getBridgeWebViewClient() {
        return client;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Runs the handler registered under this name (or the default one), as a page's call does. */
    public void callHandler(String name, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(name);
        (handler != null ? handler : defaultHandler).handler(data, function);
    }

    @JavascriptInterface
    public void send(final String name, final String data, final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                callHandler(name, data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String result) {
                        loadUrl("javascript:WebViewJavascriptBridge._respond('" + callbackId + "',"
                                + JSONObject.quote(result) + ")");
                    }
                });
            }
        });
    }
}
