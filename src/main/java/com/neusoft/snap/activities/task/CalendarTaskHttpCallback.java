/*
 * Handles the request for the dates that carry tasks. It marks those dates on the calendars and,
 * when the request ends, signals CalendarLoadHandler with message 1.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.CalendarTaskResponse;

import org.json.JSONObject;

class CalendarTaskHttpCallback extends HttpResponseHandler {
    final ColleagueCalendarActivity activity;

    CalendarTaskHttpCallback(ColleagueCalendarActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		activity.taskResponse = new CalendarTaskResponse();
		activity.taskResponse.parseJson(response);
        // The new dates replace the previous selection before the calendars are rebuilt.
        activity.selectedDates = activity.taskResponse.getDates();
        activity.setupCalendars();
		super.onSuccess(statusCode, response);
	}

	@Override
	public void onStart() {
		super.onStart();
	
	}

	@Override
	public void onFinish() {
        super.onFinish();
        // loadingFlag is set before the message is sent, so the handler sees it when it handles
        // message 1. The handler still waits for refreshFlag.
        activity.loadingFlag = true;
        activity.calendarHandler.sendEmptyMessage(1);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

}
