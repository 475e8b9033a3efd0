/*
 * Handles the response to a month-range task request. It parses the JSON into the fragment's
 * shared response and replaces `selectedDates`, then rebuilds both pickers. If the request fails,
 * the pickers are still rebuilt with the dates already held. On finish it sets `calendarLoaded`
 * and sends message 1 to the fragment's `UpdateHandler`.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.CalendarTaskResponse;

import org.json.JSONObject;

class CalendarTaskCallback2 extends HttpResponseHandler {

    final CalendarTaskFragment fragment;

    CalendarTaskCallback2(CalendarTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject) {
        fragment.response = new CalendarTaskResponse();
        fragment.response.parseJson(jsonObject);
        fragment.selectedDates = fragment.response.getDates();
        fragment.setupCalendarViews();
        super.onSuccess(statusCode, jsonObject);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // This flag, together with `listLoaded` from the day-list callback, decides when
        // `UpdateHandler` binds the list and dismisses the loading dialog.
        fragment.calendarLoaded = true;
        fragment.updateHandler.sendEmptyMessage(1);
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        fragment.setupCalendarViews();
        super.onFailure(throwable, content);
    }


}
