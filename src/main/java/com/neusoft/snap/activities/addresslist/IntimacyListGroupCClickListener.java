/*
 * Opens the inner list for group C of the current intimacy type and user, passing innerTextC as
 * the group's label.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.view.View;

class IntimacyListGroupCClickListener implements android.view.View.OnClickListener {
    final IntimacyListMainActivity activity;

    IntimacyListGroupCClickListener(IntimacyListMainActivity intimacyListMainActivity) {
        activity = intimacyListMainActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_INTIMACY_TYPE", activity.intimacyType);
        intent.putExtra("INTENT_USER_ID", activity.userId);
        // The type INTIMACY_INNER_C and the label innerTextC must name the same group.
        intent.putExtra("INTENT_INTIMACY_INNER_TYPE", "INTIMACY_INNER_C");
        intent.putExtra("INTENT_STR_INTIMACY_INNER_TYPE", activity.innerTextC);
        intent.setClass(activity, IntimacyInnerListActivity.class);
        activity.startActivity(intent);
    }
}
