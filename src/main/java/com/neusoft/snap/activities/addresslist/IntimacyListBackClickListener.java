/*
 * Closes the intimacy main screen when its back button is tapped.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * @description: 亲情联系人主页面返回按钮点击事件(L)
 */
class IntimacyListBackClickListener implements android.view.View.OnClickListener {
    final IntimacyListMainActivity activity;

    IntimacyListBackClickListener(IntimacyListMainActivity intimacyListMainActivity) {
        activity = intimacyListMainActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
