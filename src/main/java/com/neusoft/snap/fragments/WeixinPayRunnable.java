/*
 * Sends a Weixin payment request from the background thread that startWeixinPay starts. After a
 * pause it checks the installed app's supported API level through wxApi, copies the parsed PayReq2
 * fields into an SDK PayReq and calls sendReq; below the required level it shows a toast instead.
 */
package com.neusoft.snap.fragments;

import android.widget.Toast;

import com.neusoft.snap.PayReq2;
import com.tencent.mm.sdk.modelpay.PayReq;

class WeixinPayRunnable implements Runnable {

    final BridgeWebFragment fragment;

    final PayReq2 payReq;

    WeixinPayRunnable(BridgeWebFragment fragment, PayReq2 payReq) {
        this.fragment = fragment;
        this.payReq = payReq;
    }

    @Override
    public void run() {
        try {
            // Waits 1.5 s before using wxApi; an interrupt is only logged and the run continues.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The installed app's getWXAppSupportAPI value must be at least this fixed constant for
        // the request to be sent.
        boolean isPaySupported = fragment.wxApi.getWXAppSupportAPI() >= 0x22000001;
        if (isPaySupported) {
            PayReq req = new PayReq();
            req.appId = payReq.getAppId();
            req.partnerId = payReq.getPartnerId();
            req.prepayId = payReq.getPrepayId();
            req.nonceStr = payReq.getNonceStr();
            req.timeStamp = payReq.getTimestamp();
            req.packageValue = payReq.getPackageValue();
            req.sign = payReq.getSign();
            // extData is a fixed label; the other fields set here come from the parsed JSON.
            req.extData = "app data";
            fragment.wxApi.sendReq(req);
        } else {
            Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT).show();
        }
    }
}
