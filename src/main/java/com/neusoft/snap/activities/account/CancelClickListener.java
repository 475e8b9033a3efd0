/*
 * Cancels the option list on the enterprise-info screen by hiding dialogRootView. The pick is
 * discarded, because editedFields and the shown value are left unchanged.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * 对公信息界面，选项列表取消事件
 *
 */
class CancelClickListener implements View.OnClickListener {

    final DetailedEnterpriseInfoActivity activity;

    CancelClickListener(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogRootView.setVisibility(View.GONE);
    }
}
