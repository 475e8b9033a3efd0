/*
 * Sends an "unbinding" request for the union id the activity currently holds.
 * WechatBindingCallback then clears the binding when the request succeeds.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

class WechatUnbindClickListener implements View.OnClickListener {
    WechatUnbindClickListener(AccountSafetyActivity activity) {
        this.activity = activity;
    }
    final AccountSafetyActivity activity;
    @Override
    public void onClick(View v) {
        activity.requestThirdPartyBinding(activity.bindingUnionId, "unbinding");
    }
}
