package com.neusoft.nmaf.network.http;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 接口响应的基类：result 取自 "code"，msg 取自 "msg"
 */
public class Response implements Serializable {
    private static final long serialVersionUID = 1L;

    private String result;
    private String msg;
    private String errorcode;

    public void parseJson(JSONObject json) {
        result = json.optString("code", null);
        msg = json.optString("msg", null);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
}
