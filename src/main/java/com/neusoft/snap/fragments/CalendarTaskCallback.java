/*
 * Handles the HTTP reply for the calendar task list of an AssignTaskFragment. On success it parses
 * the JSON into a CalendarTaskResponse and writes the response, its list and a new
 * CalendarTaskAdapter into the fragment's package-visible fields. It then binds that adapter to
 * the fragment's list view. Failure and finish just call the base handler.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.CalendarTaskAdapter;
import com.neusoft.snap.reponse.CalendarTaskResponse;

import org.json.JSONObject;

// 日程任务列表请求回调，mode为0时新建适配器，否则刷新列表
class CalendarTaskCallback extends HttpResponseHandler {

    final AssignTaskFragment fragment;

    /**
     * Any value other than 0 is a refresh that also completes the pull-to-refresh indicator.
     */
    final int mode;

    CalendarTaskCallback(AssignTaskFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        fragment.calendarTaskResponse = new CalendarTaskResponse();
        fragment.calendarTaskResponse.parseJson(response);
        fragment.taskList = fragment.calendarTaskResponse.getList();

        if (mode == 0) {
            fragment.taskAdapter = new CalendarTaskAdapter(fragment.getActivity(), fragment.taskList);
            fragment.listView.setAdapter(fragment.taskAdapter);

        } else {
            // Rebind the adapter to the refreshed task list.
            fragment.taskAdapter = new CalendarTaskAdapter(fragment.getActivity(), fragment.taskList);
            fragment.listView.setAdapter(fragment.taskAdapter);
            // Both branches build and bind a fresh adapter over the new list. The refresh branch
            // also notifies it and then closes the pull-to-refresh header.
            fragment.taskAdapter.notifyDataSetChanged();
            // 收回刷新滑轮
            fragment.listView.onRefreshComplete();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(Throwable e, String errorMsg) {
        super.onFailure(e, errorMsg);
    }

}
