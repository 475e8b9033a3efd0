/*
 * Finishes the meeting list activity, reached through the list controller's activity reference,
 * when the back view is clicked.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class MeetingBackClickListener implements View.OnClickListener {
    final MeetingMsgListActivity.MeetingListController holder;

    MeetingBackClickListener(MeetingMsgListActivity.MeetingListController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.activity.finish();
    }
}
