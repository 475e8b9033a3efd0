/*
 * Finishes the meeting list activity through the list controller when the close view is clicked,
 * the same as the back listener does.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

class MeetingCloseClickListener implements View.OnClickListener {
    final MeetingMsgListActivity.MeetingListController holder;

    MeetingCloseClickListener(MeetingMsgListActivity.MeetingListController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.activity.finish();
    }
}
