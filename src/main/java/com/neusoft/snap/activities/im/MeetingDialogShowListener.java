/*
 * Opens the list controller's filter popup on click. Picking an entry in the popup is handled by
 * the search item listener, which also dismisses it.
 */
package com.neusoft.snap.activities.im;

import android.view.View;

/**
 * 弹出过滤下拉框的监听器
 */
class MeetingDialogShowListener implements View.OnClickListener {
    final MeetingMsgListActivity.MeetingListController controller;

    MeetingDialogShowListener(MeetingMsgListActivity.MeetingListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.filterPopup.show();
    }
}
