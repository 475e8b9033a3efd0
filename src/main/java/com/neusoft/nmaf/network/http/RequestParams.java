package com.neusoft.nmaf.network.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数：文本参数按表单（或GET查询串）发送，含文件时按 multipart/form-data 上传
 */
public class RequestParams {

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        if (value instanceof File) {
            params.put(key, value);
        } else if (value != null) {
            put(key, value.toString());
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        params.put(key, file);
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    public Object get(String key) {
        return params.get(key);
    }

    List<NameValuePair> textParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof String) {
                pairs.add(new BasicNameValuePair(entry.getKey(), (String) entry.getValue()));
            }
        }
        return pairs;
    }

    /** url 加上查询串；url 可已带 "?" */
    static String withQuery(String url, RequestParams params) {
        if (params == null || params.params.isEmpty()) {
            return url;
        }
        String query = URLEncodedUtils.format(params.textParams(), "UTF-8");
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        return url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + query;
    }

    /** 请求体；上传文件时向 handler 报告已发送字节数 */
    HttpEntity getEntity(ResponseHandler handler) throws UnsupportedEncodingException {
        for (Object value : params.values()) {
            if (value instanceof File) {
                return new MultipartEntity(handler);
            }
        }
        return new UrlEncodedFormEntity(textParams(), "UTF-8");
    }

    @Override
    public String toString() {
        return params.toString();
    }

    private class MultipartEntity extends AbstractHttpEntity {
        private final String boundary = "----SnapFormBoundary" + System.currentTimeMillis();
        private final ResponseHandler handler;

        MultipartEntity(ResponseHandler handler) {
            this.handler = handler;
            setContentType("multipart/form-data; boundary=" + boundary);
        }

        private byte[] partHead(String key, Object value) throws UnsupportedEncodingException {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"";
            if (value instanceof File) {
                head += "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream";
            } else {
                head += "\r\nContent-Type: text/plain; charset=UTF-8";
            }
            return (head + "\r\n\r\n").getBytes("UTF-8");
        }

        private byte[] tail() throws UnsupportedEncodingException {
            return ("--" + boundary + "--\r\n").getBytes("UTF-8");
        }

        @Override
        public long getContentLength() {
            try {
                long length = tail().length;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    length += partHead(entry.getKey(), value).length + 2
                            + (value instanceof File ? ((File) value).length() : ((String) value).getBytes("UTF-8").length);
                }
                return length;
            } catch (UnsupportedEncodingException e) {
                return -1;
            }
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            long total = getContentLength();
            long written = 0;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                byte[] head = partHead(entry.getKey(), value);
                out.write(head);
                written += head.length;
                if (value instanceof File) {
                    InputStream in = new FileInputStream((File) value);
                    try {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            written += n;
                            if (handler != null) {
                                handler.sendProgress(written, total);
                            }
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    byte[] text = ((String) value).getBytes("UTF-8");
                    out.write(text);
                    written += text.length;
                }
                out.write("\r\n".getBytes("UTF-8"));
                written += 2;
            }
            out.write(tail());
            out.flush();
            if (handler != null) {
                handler.sendProgress(total, total);
            }
        }

        @Override
        public InputStream getContent() {
            throw new UnsupportedOperationException("multipart 请求体只能用 writeTo 写出");
        }

        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public boolean isStreaming() {
            return false;
        }
    }
}
