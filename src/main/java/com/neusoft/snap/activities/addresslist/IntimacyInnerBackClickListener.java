/*
 * Closes the inner group list when its back button is tapped.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * @description: 亲情联系人分组列表页面返回(L)
 */
class IntimacyInnerBackClickListener implements android.view.View.OnClickListener {
    final IntimacyInnerListActivity activity;

    IntimacyInnerBackClickListener(IntimacyInnerListActivity intimacyInnerListActivity) {
        activity = intimacyInnerListActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
