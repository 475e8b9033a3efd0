/*
 * Answers a JavaScript bridge call with the user's secondary account details. When the HTTP
 * response's code is "1", the response is enriched with the secondary user id and nickname from
 * the locally stored profile and returned as a JSON string. Any other code, a missing code field
 * or a transport failure falls back to LoginManager.fillThirdPartyLoginResult on the same bridge
 * callback.
 */
package com.neusoft.nmaf.im;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.vo.UserInfoExt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取小号信息接口回调
 */
final class SmallUserInfoCallback extends HttpResponseHandler {
    /**
     * 回调
     */
    final CallBackFunction callback;

    /**
     * 初始化一个新创建的 SmallUserInfoCallback 对象
     *
     * @param cb 回调
     */
    SmallUserInfoCallback(CallBackFunction cb) {
        super();

        callback = cb;
    }

    /**
     * 当获取小号信息接口请求返回信息
     *
     * @param statusCode 接口返回状态码
     * @param response   接口返回信息
     */
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // A null response produces no callback at all on this path.
        if(response != null) {
            try {
                // 返回成功
                if("1".equalsIgnoreCase(response.getString("code"))) {
                    // 小号信息
                    UserInfoExt smallUserInfo = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext();

                    // 传小号信息 给UI
                    response.put("smallUserId", LoginManager.resolveUserId(smallUserInfo));
                    // Both values come from the local profile rather than the response body, so
                    // the response only decides whether they are sent.
                    response.put("smallUserNickName", smallUserInfo.getA_yaming());

                    // 回调返回
                    callback.onCallBack(response.toString());

                } else {
                    // 返回登录结果
                    LoginManager.fillThirdPartyLoginResult(callback);
                }

            } catch (JSONException e) {
                // 返回登录结果
                LoginManager.fillThirdPartyLoginResult(callback);
            }
        }
    }

    /**
     * 当获取小号信息接口请求结束
     */
    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * 当获取小号信息接口请求失败
     *
     * @param throwable 错误信息
     * @param error     错误代码
     */
    @Override
    public void onFailure(Throwable throwable, String error) {
        super.onFailure(throwable, error);

        // 返回登录结果
        LoginManager.fillThirdPartyLoginResult(callback);
    }
}
