package com.neusoft.nmaf.network.http;

import android.content.Context;

import java.io.IOException;

/**
 * 应用使用的HTTP客户端（ApiClient.getClient()）。url 均为完整地址；除 get 外的异步请求都是POST。
 */
public class SnapHttpClient extends RequestClient {

    public SnapHttpClient(Context context) {
        super(context);
    }

    public void request(String url, ResponseHandler handler) {
        post(null, url, null, handler);
    }

    public void request(String url, RequestParams params, ResponseHandler handler) {
        post(null, url, params, handler);
    }

    public void requestWithParams(String url, RequestParams params, ResponseHandler handler) {
        post(null, url, params, handler);
    }

    public void postAsync(String url, RequestParams params, ResponseHandler handler) {
        post(null, url, params, handler);
    }

    public void post(String url, RequestParams params, ResponseHandler handler) {
        post(null, url, params, handler);
    }

    public void postImWithContext(Context context, String url, RequestParams params, ResponseHandler handler) {
        post(context, url, params, handler);
    }

    public void get(String url, ResponseHandler handler) {
        get(null, url, null, handler);
    }

    public void get(String url, RequestParams params, ResponseHandler handler) {
        get(null, url, params, handler);
    }

    public String getSync(String url) throws IOException {
        return getSync(url, null);
    }

    /** GET并跟随重定向，返回最终响应的内容 */
    public String getRedirect(String url) throws IOException {
        return getSync(url, null);
    }

    /** GET并跟随重定向，返回最终响应的内容 */
    public String taskUrl(String url) throws IOException {
        return getSync(url, null);
    }

    public String postMainSync(String url, RequestParams params) throws IOException {
        return postSync(url, params);
    }

    public String post(String url, RequestParams params) throws IOException {
        return postSync(url, params);
    }
}
