/*
 * Opens the inner list for group B of the current intimacy type and user, passing innerTextB as
 * the group's label.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.view.View;

class IntimacyListGroupBClickListener implements android.view.View.OnClickListener {
    final IntimacyListMainActivity activity;

    IntimacyListGroupBClickListener(IntimacyListMainActivity intimacyListMainActivity) {
        activity = intimacyListMainActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_INTIMACY_TYPE", activity.intimacyType);
        intent.putExtra("INTENT_USER_ID", activity.userId);
        // The type INTIMACY_INNER_B and the label innerTextB must name the same group.
        intent.putExtra("INTENT_INTIMACY_INNER_TYPE", "INTIMACY_INNER_B");
        intent.putExtra("INTENT_STR_INTIMACY_INNER_TYPE", activity.innerTextB);
        intent.setClass(activity, IntimacyInnerListActivity.class);
        activity.startActivity(intent);
    }
}
