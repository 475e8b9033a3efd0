/*
 * handleResponse takes the last header whose name is Content-Type, compared case-insensitively,
 * and hands the body to onSuccess once any pattern matches the whole value. If no pattern matches,
 * or an error is already present, it calls the four-argument onFailure instead. That onFailure
 * falls back to onFailure(Throwable, String), using the body as text or else the error's message.
 */
package com.neusoft.nmaf.network.http;

import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 二进制下载回调：响应的Content-Type须匹配 allowedContentTypes 中的某个正则；下载中报告 onProgress
 */
public class BinaryResponseHandler extends ResponseHandler {

    private final String[] allowedContentTypes;

    public BinaryResponseHandler(String[] allowedContentTypes) {
        this.allowedContentTypes = allowedContentTypes;
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
    }

    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        onFailure(error, binaryData != null ? text(binaryData) : error.getMessage());
    }

    @Override
    boolean reportsDownload() {
        return true;
    }

    @Override
    void handleResponse(int statusCode, Header[] headers, byte[] body, Throwable error) {
        if (error == null) {
            // With no Content-Type header the patterns are tested against "", so only a pattern
            // such as ".*" accepts the response.
            String type = "";
            for (Header header : headers) {
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    type = header.getValue();
                }
            }
            for (String allowed : allowedContentTypes) {
                // The match must cover the whole value: "image/.*" accepts "image/png", but
                // "image/png" rejects "image/png; charset=x".
                if (Pattern.matches(allowed, type)) {
                    // A null body becomes an empty array, so onSuccess never receives null.
                    onSuccess(statusCode, headers, body == null ? new byte[0] : body);
                    return;
                }
            }
            error = new IllegalStateException("不允许的Content-Type: " + type);
        }
        onFailure(statusCode, headers, body, error);
    }
}
