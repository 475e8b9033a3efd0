/*
 * handleResponse keeps the status code and the body text in fields, so the short overloads in the
 * chain can read them without taking them as arguments. A body whose first JSON value is an object
 * or an array counts as success when no transport error occurred; anything else becomes a
 * JSONException. Any failure passes the parsed object along when there is one.
 */
package com.neusoft.nmaf.network.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON响应回调。成功时依次委托：onSuccess(int, Header[], JSONObject) → onSuccess(int, JSONObject)
 * → onSuccess(JSONObject) → onResponse(int, JSONObject) → onResponse(JSONObject)；顶层为数组时调用
 * onSuccess(int, JSONArray)。非2xx、网络错误或无法解析的响应：onFailure(int, Header[], Throwable, JSONObject)
 * → onFailure(Throwable, String content)。
 */
public class HttpResponseHandler extends ResponseHandler {

    /**
     * Both fields are overwritten by every response, so the overloads always see the latest one.
     */
    private int statusCode;
    private String content;

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onSuccess(statusCode, response);
    }

    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {
        // Passes on the stored statusCode, since this overload has no status argument.
        onResponse(statusCode, response);
    }

    public void onResponse(int statusCode, JSONObject response) {
        onResponse(response);
    }

    public void onResponse(JSONObject response) {
    }

    public void onSuccess(int statusCode, JSONArray response) {
    }

    protected void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
        onFailure(error, content);
    }

    @Override
    void handleResponse(int statusCode, Header[] headers, byte[] body, Throwable error) {
        this.statusCode = statusCode;
        content = text(body);
        Object json = null;
        if (content != null) {
            try {
                // nextValue reads only the first value, so "{}xyz" parses as an object. A bare
                // number such as "42" parses but is neither object nor array, and an empty body
                // throws.
                json = new JSONTokener(content.trim()).nextValue();
            } catch (JSONException e) {
                // A transport error takes precedence over a parse error.
                if (error == null) {
                    error = e;
                }
            }
        }
        if (error == null) {
            if (json instanceof JSONObject) {
                onSuccess(statusCode, headers, (JSONObject) json);
                return;
            }
            if (json instanceof JSONArray) {
                onSuccess(statusCode, (JSONArray) json);
                return;
            }
            error = new JSONException("响应不是JSON: " + content);
        }
        // When there was no body text, the error message takes its place so that
        // onFailure(Throwable, String) still gets text.
        if (content == null) {
            content = error.getMessage();
        }
        // A failed response that still parsed as an object, for example a 500 with a JSON error
        // body, passes that object along; otherwise null is passed.
        onFailure(statusCode, headers, error, json instanceof JSONObject ? (JSONObject) json : null);
    }
}
