/*
 * Handler that joins the two calendar loads. It builds the task list, dismisses the loading dialog
 * and opens the drawer only after both loads have finished.
 */
package com.neusoft.snap.activities.task;

import android.os.Handler;
import android.os.Message;

import com.neusoft.snap.adapter.CalendarTaskAdapter;

class CalendarLoadHandler extends Handler {
    final ColleagueCalendarActivity activity;

    CalendarLoadHandler(ColleagueCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is never read, so message 1 and message 2 both trigger the same check. For
        // example, if message 1 arrives first, refreshFlag is still false and nothing happens;
        // message 2 then passes the check. Both flags are reset, so the next pair of loads starts
        // fresh.
        if(activity.loadingFlag && activity.refreshFlag) {
            activity.taskAdapter = new CalendarTaskAdapter(activity, activity.taskList);
            activity.taskListView.setAdapter(activity.taskAdapter);
            activity.loadingDialog.dismiss();
            activity.loadingFlag = false;
            activity.refreshFlag = false;
            activity.drawer.open();
        }
    }
}
