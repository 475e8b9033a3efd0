/*
 * Opens the inner list for group A of the current intimacy type and user, passing innerTextA as
 * the group's label.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.view.View;

/**
 * @description: 亲情联系人主页面分组A按钮点击事件(L)
 */
class IntimacyListGroupAClickListener implements android.view.View.OnClickListener {
    final IntimacyListMainActivity activity;

    IntimacyListGroupAClickListener(IntimacyListMainActivity intimacyListMainActivity) {
        activity = intimacyListMainActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_INTIMACY_TYPE", activity.intimacyType);
        intent.putExtra("INTENT_USER_ID", activity.userId);
        // This fixed type string chooses which group the inner list loads and which default title
        // it falls back to.
        intent.putExtra("INTENT_INTIMACY_INNER_TYPE", "INTIMACY_INNER_A");
        intent.putExtra("INTENT_STR_INTIMACY_INNER_TYPE", activity.innerTextA);
        intent.setClass(activity, IntimacyInnerListActivity.class);
        activity.startActivity(intent);
    }
}
