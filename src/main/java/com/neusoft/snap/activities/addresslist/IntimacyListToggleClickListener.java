/*
 * Switches the main screen between edit mode and normal mode on each tap.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * @description: 亲情联系人主页面编辑模式切换事件(L)
 */
class IntimacyListToggleClickListener implements android.view.View.OnClickListener {
    final IntimacyListMainActivity activity;

    IntimacyListToggleClickListener(IntimacyListMainActivity intimacyListMainActivity) {
        activity = intimacyListMainActivity;
    }

    public void onClick(View view) {
        // The branch depends only on editing at click time; this listener never changes that flag
        // itself.
        if (!activity.editing)
            activity.enterEditMode();
        else
            activity.exitEditMode();
    }
}
