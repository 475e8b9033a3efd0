package com.neusoft.nmaf.network.http;

/**
 * JSON响应回调（与 HttpResponseHandler 相同的回调）
 */
public class JsonHttpResponseHandler extends HttpResponseHandler {
}
