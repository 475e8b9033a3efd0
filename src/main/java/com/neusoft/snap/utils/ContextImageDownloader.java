package com.neusoft.snap.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.apache.http.cookie.Cookie;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载：带上登录会话的Cookie，以便取得需要登录的图片（如头像）
 */
public class ContextImageDownloader extends BaseImageDownloader {

    public ContextImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        String host = new URL(url).getHost();
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : ApiClient.getClient().getCookieStore().getCookies()) {
            if (cookie.getDomain() == null || host.endsWith(cookie.getDomain())) {
                sb.append(sb.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        if (sb.length() > 0) {
            conn.setRequestProperty("Cookie", sb.toString());
        }
        return conn;
    }
}
