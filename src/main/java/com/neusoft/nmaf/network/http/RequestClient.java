package com.neusoft.nmaf.network.http;

import android.content.Context;

import com.neusoft.snap.utils.PersistentCookieStore;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP客户端：同步与异步的GET/POST，Cookie保存在 PersistentCookieStore 中，GET自动跟随重定向。
 * 异步请求在线程池中执行，回调在主线程。
 */
public class RequestClient {

    private final CookieStore cookieStore;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "snap-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile DefaultHttpClient httpClient;

    public RequestClient(Context context) {
        cookieStore = new PersistentCookieStore(context);
        httpClient = createHttpClient();
    }

    private DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(params, 10);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        params.setBooleanParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
        client.setCookieStore(cookieStore);
        return client;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * 开始新的会话：清除Cookie，断开旧连接（进行中的请求以失败结束）
     */
    public void refreshClient() {
        DefaultHttpClient old = httpClient;
        cookieStore.clear();
        httpClient = createHttpClient();
        old.getConnectionManager().shutdown();
    }

    public void get(Context context, String url, RequestParams params, ResponseHandler handler) {
        send(true, url, params, null, null, handler);
    }

    public void post(Context context, String url, RequestParams params, ResponseHandler handler) {
        send(false, url, params, null, null, handler);
    }

    /** 以给定的请求体（如JSON）和Content-Type发送POST */
    public void post(Context context, String url, HttpEntity entity, String contentType, ResponseHandler handler) {
        send(false, url, null, entity, contentType, handler);
    }

    public String getSync(String url, RequestParams params) throws IOException {
        return execute(newRequest(true, url, params, null, null, null));
    }

    public String postSync(String url, RequestParams params) throws IOException {
        return execute(newRequest(false, url, params, null, null, null));
    }

    private HttpUriRequest newRequest(boolean get, String url, RequestParams params, HttpEntity entity,
                                      String contentType, ResponseHandler handler) throws IOException {
        if (get) {
            return new HttpGet(RequestParams.withQuery(url, params));
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(params != null ? params.getEntity(handler) : entity);
        if (contentType != null) {
            post.setHeader("Content-Type", contentType);
        }
        return post;
    }

    private String execute(HttpUriRequest request) throws IOException {
        HttpResponse response = httpClient.execute(request);
        HttpEntity entity = response.getEntity();
        String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
        }
        return body;
    }

    private void send(final boolean get, final String url, final RequestParams params, final HttpEntity entity,
                      final String contentType, final ResponseHandler handler) {
        handler.sendStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                Header[] headers = new Header[0];
                byte[] body = null;
                Throwable error = null;
                try {
                    HttpResponse response = httpClient.execute(newRequest(get, url, params, entity, contentType, handler));
                    status = response.getStatusLine().getStatusCode();
                    headers = response.getAllHeaders();
                    body = handler.readBody(response.getEntity());
                    if (status < 200 || status >= 300) {
                        error = new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
                    }
                } catch (Exception e) {
                    error = e;
                }
                handler.sendResult(status, headers, body, error);
            }
        });
    }
}
