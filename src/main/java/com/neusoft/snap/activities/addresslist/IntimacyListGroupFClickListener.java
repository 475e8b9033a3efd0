/*
 * Opens the inner list for group F of the current intimacy type and user, passing innerTextF as
 * the group's label.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.view.View;

class IntimacyListGroupFClickListener implements android.view.View.OnClickListener {
    final IntimacyListMainActivity activity;

    IntimacyListGroupFClickListener(IntimacyListMainActivity intimacyListMainActivity) {
        activity = intimacyListMainActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_INTIMACY_TYPE", activity.intimacyType);
        intent.putExtra("INTENT_USER_ID", activity.userId);
        // The type INTIMACY_INNER_F and the label innerTextF must name the same group.
        intent.putExtra("INTENT_INTIMACY_INNER_TYPE", "INTIMACY_INNER_F");
        intent.putExtra("INTENT_STR_INTIMACY_INNER_TYPE", activity.innerTextF);
        intent.setClass(activity, IntimacyInnerListActivity.class);
        activity.startActivity(intent);
    }
}
