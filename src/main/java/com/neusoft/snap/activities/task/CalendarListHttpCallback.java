/*
 * Handles the task-list request for the colleague calendar. Type 1 shows the list at once. Type 0
 * leaves the display to CalendarLoadHandler.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.CalendarTaskAdapter;
import com.neusoft.snap.reponse.CalendarTaskResponse;

import org.json.JSONObject;

class CalendarListHttpCallback extends HttpResponseHandler {
    final ColleagueCalendarActivity activity;
    final int type;

    CalendarListHttpCallback(ColleagueCalendarActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		// The parsed response and the list are stored on the activity, so the handler can later
		// build its adapter from taskList.
		activity.taskResponse = new CalendarTaskResponse();
		activity.taskResponse.parseJson(response);
        activity.taskList = activity.taskResponse.getList();
        if(1 == type) {
            activity.taskAdapter = new CalendarTaskAdapter(activity, activity.taskList);
            activity.taskListView.setAdapter(activity.taskAdapter);
        }
	}

	@Override
	public void onFinish() {
        super.onFinish();
        // For type 0 the refresh flag is raised and message 2 is sent. The handler acts only once
        // loadingFlag is also set.
        if(type == 0) {
            activity.refreshFlag = true;
            activity.calendarHandler.sendEmptyMessage(2);
        }
	}
}
