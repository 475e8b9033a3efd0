/*
 * Adds the login cookies of the shared ApiClient session to each image request, choosing them by
 * host.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.apache.http.cookie.Cookie;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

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
        // Cookies are joined as name=value pairs separated by "; ". If none match, no Cookie
        // header is set.
        for (Cookie cookie : ApiClient.getClient().getCookieStore().getCookies()) {
            if (domainMatches(host, cookie.getDomain())) {
                sb.append(sb.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        if (sb.length() > 0) {
            conn.setRequestProperty("Cookie", sb.toString());
        }
        return conn;
    }

    private static boolean domainMatches(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        // The comparison ignores case and a leading dot: domain ".example.com" matches hosts
        // example.com and img.example.com but not badexample.com. Only the domain is compared.
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        String h = host.toLowerCase(Locale.US);
        // An empty domain, or one that is only a dot, matches nothing.
        return !d.isEmpty() && (h.equals(d) || h.endsWith("." + d));
    }
}
