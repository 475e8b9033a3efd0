/*
 * Confirm action of the rebind dialog. It sends the third-party binding again for the same uid the
 * WechatBindingCallback was created with, this time as a "rebinding" request.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

class RebindClickListener implements View.OnClickListener {
    RebindClickListener(WechatBindingCallback callback) {
        this.callback = callback;
    }

    final WechatBindingCallback callback;
    @Override
    public void onClick(View v) {
        callback.activity.requestThirdPartyBinding(callback.wechatUid, "rebinding");
    }
}
