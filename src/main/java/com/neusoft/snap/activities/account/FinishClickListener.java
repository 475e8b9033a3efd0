/*
 * Back action of the enterprise-info screen. It finishes the activity directly rather than going
 * through onBackPressed, as BackClickListener does.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * 对公企业信息-返回事件
 *
 */
class FinishClickListener implements View.OnClickListener {
    final DetailedEnterpriseInfoActivity activity;

    FinishClickListener(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
