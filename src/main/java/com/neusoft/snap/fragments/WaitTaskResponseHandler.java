/*
 * Response handler for the completed-task request. page carries CompleteTaskFragment's load mode,
 * where 1 means a pull refresh. onStart shows the overlay only during the first load. A result of
 * "0" replaces waitList and builds a new adapter, and a failure shows a toast. onFinish hides the
 * overlay, ends the pull refresh for mode 1 and clears isFirstLoad.
 */
package com.neusoft.snap.fragments;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.WaitTaskAdapter;

import org.json.JSONObject;

class WaitTaskResponseHandler extends HttpResponseHandler {
    final CompleteTaskFragment fragment;
    final int page;
    WaitTaskResponseHandler(CompleteTaskFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }
    @Override
    public void onStart() {
        if (fragment.isFirstLoad) {
            fragment.Rlyt_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseJson) {
        fragment.response.parseJson(responseJson);
        // Any other result leaves the list and adapter unchanged, though response still holds the
        // newly parsed reply.
        if("0".equals(fragment.response.getResult())) {
            fragment.waitList = fragment.response.getWaitList();
            fragment.adapter = new WaitTaskAdapter(fragment.ta, fragment.waitList, 1);
            fragment.LvWaitTask.setAdapter(fragment.adapter);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Toast.makeText(fragment.ta, "获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        fragment.Rlyt_loading.setVisibility(View.GONE);
        if(page == 1) {
            fragment.LvWaitTask.onRefreshComplete();
        }

        // Cleared even after a failure, so no later load shows the overlay.
        fragment.isFirstLoad = false;
    }
}
