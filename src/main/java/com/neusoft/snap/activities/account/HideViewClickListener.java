/*
 * Hides dialogRootView on click, closing the option list as CancelClickListener does, without
 * touching editedFields or the shown value.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

/**
 * 隐藏点击事件
 *
 */
class HideViewClickListener implements View.OnClickListener {
    final DetailedEnterpriseInfoActivity activity;

    HideViewClickListener(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogRootView.setVisibility(View.GONE);
    }
}
