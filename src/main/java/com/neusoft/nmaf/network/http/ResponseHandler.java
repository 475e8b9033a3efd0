package com.neusoft.nmaf.network.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 所有请求回调的基类：回调总在主线程执行，顺序为 onStart、onProgress…、结果回调、onFinish
 */
public abstract class ResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    /** 上传时为已发送字节数，下载（BinaryResponseHandler）时为已接收字节数 */
    public void onProgress(long bytesWritten, long totalSize) {
    }

    public void onRetry(int retryNo) {
    }

    public void onFailure(Throwable error, String content) {
    }

    /** 在主线程处理响应；error 不为空表示网络错误或非2xx状态 */
    abstract void handleResponse(int statusCode, Header[] headers, byte[] body, Throwable error);

    /** 读取响应体时是否报告下载进度 */
    boolean reportsDownload() {
        return false;
    }

    static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    void sendStart() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    void sendProgress(final long bytesWritten, final long totalSize) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onProgress(bytesWritten, totalSize);
            }
        });
    }

    void sendResult(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    handleResponse(statusCode, headers, body, error);
                } finally {
                    onFinish();
                }
            }
        });
    }

    byte[] readBody(HttpEntity entity) throws IOException {
        if (entity == null) {
            return null;
        }
        InputStream in = entity.getContent();
        long total = entity.getContentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            long count = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                count += n;
                if (reportsDownload()) {
                    sendProgress(count, total);
                }
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    static String text(byte[] body) {
        try {
            return body == null ? null : new String(body, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
