/*
 * Applies a filter choice from the popup. The chosen option becomes the title text and paging
 * restarts at page 1. Meetings are then reloaded with the status mapped from the trimmed title
 * text, and the popup closes.
 */
package com.neusoft.snap.activities.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * 查询框列表选项点击监听器
 */
class MeetingSearchItemClickListener implements AdapterView.OnItemClickListener {
    final MeetingMsgListActivity.MeetingListController controller;

    MeetingSearchItemClickListener(MeetingMsgListActivity.MeetingListController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        controller.titleView.setText(controller.filterOptions.get(i));
        controller.page = 1;
        controller.activity.loadMeetings(controller.statusForFilter(controller.titleView.getText().toString().trim()), controller.page, controller.pageSize);
        controller.filterPopup.dismiss();
    }
}
