package com.neusoft.snap.sevenipr.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.neusoft.nmaf.common.AppConstants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the payment result; it passes the result code on to the waiting
 * pay page by the WEIXIN_PAY_ACTION broadcast and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppConstants.cachedToken).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        sendBroadcast(new Intent(AppConstants.WEIXIN_PAY_ACTION).putExtra("errCode", resp.errCode));
        finish();
    }
}
