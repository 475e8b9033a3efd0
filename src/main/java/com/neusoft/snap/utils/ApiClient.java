/*
 * Builds request addresses and sends every request through one lazily created SnapHttpClient, so
 * all calls share its cookies. A path that is already a full http or https address goes out
 * unchanged; any other path is joined to the base of the service its method names. Many public
 * methods are plain aliases: post2, postRaw and request call post, and postMainWithContext drops
 * its context.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.ResponseHandler;
import com.neusoft.nmaf.network.http.SnapHttpClient;
import com.neusoft.snap.SnapApplication;

import org.apache.http.HttpEntity;

/**
 * 接口调用入口：完整地址直接请求；相对路径按所属服务补全（移动端接口、文件引擎、个人网盘、群组网盘）。
 * 所有请求共用一个 SnapHttpClient（同一Cookie会话）。
 */
public class ApiClient {

    /** 主服务（移动端接口）地址 */
    public static String serverUrl = ApiUrls.getMobileApiUrl();
    /** 网盘服务地址 */
    public static String panServerUrl = ApiUrls.getSourceBaseUrlValue();

    /**
     * Holds no state. The shared client is the static field below, not an instance field.
     */
    private static ApiClient instance;
    private static SnapHttpClient client;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Created on first use with SnapApplication.appContext, which must already be set. It is
     * synchronized so two threads cannot make two clients with separate cookies.
     */
    public static synchronized SnapHttpClient getClient() {
        if (client == null) {
            client = new SnapHttpClient(SnapApplication.appContext);
        }
        return client;
    }

    /** 结束当前会话：清除Cookie并断开连接 */
    public static void disconnect() {
        // The client field itself is kept. If no client exists yet, one is created first.
        getClient().refreshClient();
    }

    private static String url(String base, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String getPersonalPanUrl(String action) {
        return url(ApiUrls.getFileBaseUrl(), action);
    }

    public static String getGroupPanUrl(String action) {
        return url(ApiUrls.getDownloadBaseUrl(), action);
    }

    // ---- 完整地址 ----

    public static void post(String url, RequestParams params, ResponseHandler handler) {
        getClient().post(url, params, handler);
    }

    public static void post2(String url, ResponseHandler handler) {
        post(url, null, handler);
    }

    public static void post2(String url, RequestParams params, ResponseHandler handler) {
        post(url, params, handler);
    }

    public static void postRaw(String url, RequestParams params, ResponseHandler handler) {
        post(url, params, handler);
    }

    public static void request(String url, RequestParams params, ResponseHandler handler) {
        post(url, params, handler);
    }

    public static void postWithContext(Context context, String url, RequestParams params, ResponseHandler handler) {
        getClient().post(context, url, params, handler);
    }

    // ---- 移动端接口（ApiUrls.getMobileApiUrl()） ----

    public static void postMain(String path, RequestParams params, ResponseHandler handler) {
        // The base is fetched from ApiUrls on every call, so the static serverUrl field, read once
        // at class load, does not affect these requests.
        post(url(ApiUrls.getMobileApiUrl(), path), params, handler);
    }

    public static void postMain(String path, ResponseHandler handler) {
        postMain(path, null, handler);
    }

    public static void postMainRaw(String path, ResponseHandler handler) {
        postMain(path, null, handler);
    }

    public static void postMainWithContext(Context context, String path, RequestParams params, ResponseHandler handler) {
        postMain(path, params, handler);
    }

    /** 提交JSON等请求体 */
    public static void uploadMain(Context context, String path, HttpEntity entity, String contentType, ResponseHandler handler) {
        // Sends the entity as the body with the given content type, instead of form parameters.
        getClient().post(context, url(ApiUrls.getMobileApiUrl(), path), entity, contentType, handler);
    }

    public static void upload(Context context, String path, HttpEntity entity, String contentType, ResponseHandler handler) {
        uploadMain(context, path, entity, contentType, handler);
    }

    public static void uploadTask(Context context, String path, HttpEntity entity, String contentType, ResponseHandler handler) {
        uploadMain(context, path, entity, contentType, handler);
    }

    // ---- 文件引擎（ApiUrls.getAvatarBaseUrl()）：头像、图片、语音上传 ----

    public static void postImWithContext(Context context, String path, RequestParams params, ResponseHandler handler) {
        // Uses the file engine base, not the main API. uploadWithContext is an alias.
        getClient().post(context, url(ApiUrls.getAvatarBaseUrl(), path), params, handler);
    }

    public static void uploadWithContext(Context context, String path, RequestParams params, ResponseHandler handler) {
        postImWithContext(context, path, params, handler);
    }

    // ---- 网盘：个人（getFileBaseUrl）与群组（getDownloadBaseUrl） ----

    public static void postTask(String action, RequestParams params, ResponseHandler handler) {
        post(getPersonalPanUrl(action), params, handler);
    }

    public static void putMain(String action, RequestParams params, ResponseHandler handler) {
        // Goes to the personal drive base, the same as postTask.
        postTask(action, params, handler);
    }

    public static void postPan(String action, RequestParams params, ResponseHandler handler) {
        // Sends group drive requests. postGroupPan and putPan call this unchanged.
        post(getGroupPanUrl(action), params, handler);
    }

    public static void postGroupPan(String action, RequestParams params, ResponseHandler handler) {
        postPan(action, params, handler);
    }

    public static void putPan(String action, RequestParams params, ResponseHandler handler) {
        postPan(action, params, handler);
    }
}
