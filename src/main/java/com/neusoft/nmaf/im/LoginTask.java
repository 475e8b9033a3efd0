/*
 * Runs the full login on the thread started by LoginManager.login: one main login post, then a
 * chain of redirect requests that must each return the expected code before onImConnected opens
 * the IM socket. The device id is added to the request, and the username and password are copied
 * into the userData map that handleLoginResponse reads later. A non-zero main login code sends the
 * server's own message to the callback; any failure in the chain, or any exception, sends one
 * generic error with code -1.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LoginTask implements Runnable {
    final LoginManager loginManager;
    final RequestParams params;
    final String url;
    final ImSendCallback callback;

    LoginTask(LoginManager loginManager, RequestParams params, String url, ImSendCallback callback) {
        this.loginManager = loginManager;
        this.params = params;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean successFlag = true;

        String devId = SystemUtil.getUtdid(SnapApplication.getInstance());
        // params is changed in place, so the caller's RequestParams object also gains the "devId"
        // entry.
        params.put("devId", devId);

        Map<String, Object> userData = new HashMap<String, Object>();

        if (params.has("username")) {
            userData.put("username", params.get("username"));
        }

        if (params.has("password")) {
            userData.put("password", params.get("password"));
        }

        // The client is refreshed before the main login post, so the request starts from a
        // refreshed client state.
        ApiClient.getClient().refreshClient();
        try {
            String mainResponse = ApiClient.getClient().postMainSync(ApiUrls.getMobileApiUrl() + url, params);
            JSONObject mainResult = new JSONObject(mainResponse);
            int code = mainResult.getInt("code");
            String msg = mainResult.getString("msg");
            loginManager.logTiming("snap_main_login");
            // The whole main response is kept for handleLoginResponse, which reads its "result",
            // "loginResult" and "userinfoExt" fields.
            userData.put("response", mainResult);

            if (code == 0) {
                String mainDevId = JsonUtils.getString(mainResult, "devId");
                // Local messages are deleted only when the server reports a non-empty device id
                // that differs from this device's id and a user id is already stored locally. The
                // deletion runs on its own thread and login continues without waiting for it.
                if (!StringUtils.isEmpty(mainDevId) && !StringUtils.isEqual(mainDevId, devId) && StringUtils.isNotEmpty(UserProfileManager.getInstance().getUserId())) {
                    // 删除本地消息
                    Thread dbThread = new Thread(new DatabaseTask(this));
                    dbThread.start();
                }

                // First stage: the IM login URL must answer code "-2" with a redirectUrl, which is
                // followed through ApiClient and must return "0" with another redirectUrl; that
                // one, with "&devId=" and the device id appended, must also return "0".
                String imResponse_1 = ImHelper.getHttpClient().getSync(ApiUrls.getLoginUrl());
                loginManager.logTiming("oauth_1");
                JSONObject imResult_1 = new JSONObject(imResponse_1);
                if (JsonUtils.getString(imResult_1, "code").equals("-2")) {
                    String imUrl_1 = imResult_1.getJSONObject("result").getString("redirectUrl");
                    String imResponse_2 = ApiClient.getClient().taskUrl(imUrl_1);
                    loginManager.logTiming("oauth_2");
                    JSONObject imResult_2 = new JSONObject(imResponse_2);
                    if (imResult_2.getString("code").equals("0")) {
                        String imUrl_2 = imResult_2.getJSONObject("result").getString("redirectUrl") + "&devId=" + devId;
                        String imResponse_3 = ImHelper.getHttpClient().getSync(imUrl_2);
                        loginManager.logTiming("oauth_3");
                        JSONObject imResult_3 = new JSONObject(imResponse_3);
                        if (imResult_3.getString("code").equals("0")) {
                            // Second stage: the source base URL must answer "-2", and its
                            // redirectUrl and the next one are followed with getRedirect; each
                            // must return "0" before the IM connection is started.
                            String teamResponse_1 = ImHelper.getHttpClient().getSync(ApiUrls.getSourceBaseUrlValue());
                            JSONObject teamResult_1 = new JSONObject(teamResponse_1);
                            if (JsonUtils.getString(teamResult_1, "code").equals("-2")) {
                                String teamUrl_1 = teamResult_1.getJSONObject("result").getString("redirectUrl");
                                String teamResponse_2 = ImHelper.getHttpClient().getRedirect(teamUrl_1);
                                JSONObject teamResult_2 = new JSONObject(teamResponse_2);
                                if (JsonUtils.getString(teamResult_2, "code").equals("0")) {
                                    String teamUrl_2 = teamResult_2.getJSONObject("result").getString("redirectUrl");
                                    String teamResponse_3 = ImHelper.getHttpClient().getRedirect(teamUrl_2);
                                    if (JsonUtils.getString(new JSONObject(teamResponse_3), "code").equals("0")) {
                                        loginManager.onImConnected(callback, userData);
                                    } else {
                                        successFlag = false;
                                    }
                                } else {
                                    successFlag = false;
                                }
                            } else {
                                successFlag = false;
                            }
                        } else {
                            successFlag = false;
                        }
                    } else {
                        successFlag = false;
                    }
                } else {
                    successFlag = false;
                }
            } else {
                // 登录异常处理
                UIEventManager.getInstance().sendErrorCallBack(callback, -1, msg);
            }

            if (!successFlag) {
                UIEventManager.getInstance().sendErrorCallBack(callback, -1, "登录出错啦");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIEventManager.getInstance().sendErrorCallBack(callback, -1, "登录出错啦");
        }
    }
}
