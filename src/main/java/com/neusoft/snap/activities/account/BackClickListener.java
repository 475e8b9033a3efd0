/*
 * Closing-icon listener that hands the click to the enterprise-info activity's onBackPressed, so
 * the icon and the back key behave alike.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * 点击关闭图标 事件
 *
 */
class BackClickListener implements View.OnClickListener {
    final DetailedEnterpriseInfoActivity activity;

    BackClickListener(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
