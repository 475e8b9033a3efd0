/*
 * Opens the task detail screen for a tapped row in the colleague calendar list, passing the task
 * id and the row position with request code 0 so a result can come back.
 */
package com.neusoft.snap.activities.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class CalendarTaskItemClickListener implements AdapterView.OnItemClickListener {
    final ColleagueCalendarActivity activity;

    CalendarTaskItemClickListener(ColleagueCalendarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position is used directly as a taskList index, so the adapter rows must line up one
        // to one with taskList.
        intent.putExtra("taskId", activity.taskList.get(position).getTaskId());
        intent.putExtra("position", position);
        intent.setClass(activity, TaskDetailInfoActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
