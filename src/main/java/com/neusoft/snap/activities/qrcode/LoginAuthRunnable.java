/*
 * Confirms a web login from a scanned code on a worker thread. It posts the code's uid to the IM
 * server and reports the outcome to the login screen's main-thread handler as MSG_LOGIN_SUCCESS or
 * MSG_LOGIN_FAIL. The activity must have built its handler before this runs.
 */
package com.neusoft.snap.activities.qrcode;

import android.os.Message;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

class LoginAuthRunnable implements Runnable {

    final QrcodeLoginResultActivity activity;

    LoginAuthRunnable(QrcodeLoginResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String qrCodeStr = activity.getQrCodeStr();
        // The scanned text is expected to begin with "WEBIM,". Its first six characters are
        // dropped without a check, so "WEBIM,ab12" yields the uid "ab12".
        String uid = qrCodeStr.substring("WEBIM,".length());
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", uid);
            String postResponse = ApiClient.getClient().post(ApiUrls.getImApiUrl() + "webim/2d/writeauthrt", requestParams);
            JSONObject jsonObject = new JSONObject(postResponse);
            // A missing "code" reads as -1 and so counts as failure; only 0 means success.
            int code = JsonUtils.getIntOrDefault(jsonObject, "code", -1);
            if (code == 0) {
                //登录成功
                activity.handler.sendEmptyMessage(QrcodeLoginResultActivity.MSG_LOGIN_SUCCESS);
            } else {
                String failMsg = JsonUtils.getString(jsonObject, "msg");
                if (StringUtils.isNotEmpty(failMsg)) {
                    Message msg = activity.handler.obtainMessage(QrcodeLoginResultActivity.MSG_LOGIN_FAIL, failMsg);
                    activity.handler.sendMessage(msg);
                } else {
                    activity.handler.sendEmptyMessage(QrcodeLoginResultActivity.MSG_LOGIN_FAIL);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Network and JSON errors also end as a failure without text, so the screen shows its
            // default failure string.
            activity.handler.sendEmptyMessage(QrcodeLoginResultActivity.MSG_LOGIN_FAIL);
        }
    }
}
