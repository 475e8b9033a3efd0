/*
 * Sends a WeChat payment request built from a PayReq2 order after a 1.5 second pause, or shows a
 * toast asking for the WeChat client when the installed client's API level is too low.
 */
package com.neusoft.snap.activities;

import android.widget.Toast;

import com.neusoft.snap.PayReq2;
import com.tencent.mm.sdk.modelpay.PayReq;

class H5WeixinPayRunnable implements Runnable {
    final H5Activity activity;

    final PayReq2 payInfo;

    H5WeixinPayRunnable(H5Activity activity, PayReq2 payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        try {
            // Blocks the running thread for 1500 ms; an interrupt is only printed and the request
            // still goes out.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // the installed WeChat client must be recent enough to handle payment requests
        boolean isPaySupported = this.activity.wxApi.getWXAppSupportAPI() >= 570425345;
        if (isPaySupported) {
            // Each signed order field is copied one to one into the SDK request; extData is a
            // fixed text.
            PayReq req = new PayReq();
            req.appId = this.payInfo.getAppId();
            req.partnerId = this.payInfo.getPartnerId();
            req.prepayId = this.payInfo.getPrepayId();
            req.nonceStr = this.payInfo.getNonceStr();
            req.timeStamp = this.payInfo.getTimestamp();
            req.packageValue = this.payInfo.getPackageValue();
            req.sign = this.payInfo.getSign();
            req.extData = "app data";
            this.activity.wxApi.sendReq(req);
        } else {
            Toast.makeText(this.activity.getActivity(), "请安装微信客户端！", Toast.LENGTH_SHORT).show();
        }
    }
}
