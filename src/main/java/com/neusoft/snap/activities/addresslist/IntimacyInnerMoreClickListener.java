/*
 * Shows the menu from getInnerMenuDialog as a drop-down anchored to the tapped view, with a
 * vertical offset of -10.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * @description: 亲情联系人分组列表页面菜单点击事件(L)
 */
class IntimacyInnerMoreClickListener implements android.view.View.OnClickListener {
    final IntimacyInnerListActivity activity;

    IntimacyInnerMoreClickListener(IntimacyInnerListActivity intimacyInnerListActivity) {
        activity = intimacyInnerListActivity;
    }

    public void onClick(View view) {
        activity.getInnerMenuDialog().showAsDropDown(view, 0, -10);
    }
}
