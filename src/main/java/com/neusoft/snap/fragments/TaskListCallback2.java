/*
 * Handles a one-day task request by parsing the response and replacing the fragment's `tasks`. In
 * mode 1, a new adapter is bound to the list immediately. In mode 0, the first load, binding is
 * left to `UpdateHandler`: `onFinish` sets `listLoaded` and sends message 2.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.CalendarTaskAdapter;
import com.neusoft.snap.reponse.CalendarTaskResponse;

import org.json.JSONObject;

class TaskListCallback2 extends HttpResponseHandler {

    final CalendarTaskFragment fragment;
    final int loadMode;

    TaskListCallback2(CalendarTaskFragment fragment,int loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject) {
        fragment.response = new CalendarTaskResponse();
        fragment.response.parseJson(jsonObject);
        // This replaces the list object itself, so an adapter built earlier keeps pointing at the
        // old list until a new adapter is set.
        fragment.tasks = fragment.response.getList();
        if (1 == loadMode) {
            fragment.taskAdapter = new CalendarTaskAdapter(fragment.getActivity(), fragment.tasks);
            fragment.listView.setAdapter(fragment.taskAdapter);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (loadMode == 0) {
            fragment.listLoaded = true;
            fragment.updateHandler.sendEmptyMessage(2);
        }
    }



}
