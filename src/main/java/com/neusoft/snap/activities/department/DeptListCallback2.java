/*
 * Handles the response that lists departments for MyDeptListActivity: progress shows on start,
 * success rebuilds the list from the "result" array with each department wrapped as a DeptItem
 * inside a ListItem, failure shows a toast, and finish ends the list's loading state and hides
 * progress.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class DeptListCallback2 extends HttpResponseHandler {
    final MyDeptListActivity activity;

    DeptListCallback2(MyDeptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showProgress();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseBody) {
        try {
            // Clearing first means each response replaces the whole list rather than appending to
            // it; a missing or empty "result" array leaves the list empty.
            this.activity.listRefresher.adapter.clear();
            JSONArray deptArray = JsonUtils.getJSONArray(responseBody, "result");
            if (deptArray != null && deptArray.length() > 0) {
                for (int i = 0; i < deptArray.length(); i++) {
                    JSONObject deptJson = deptArray.getJSONObject(i);
                    String deptId = JsonUtils.getString(deptJson, "deptId");
                    String deptName = JsonUtils.getString(deptJson, "name");
                    MyDeptListActivity.DeptItem deptItem = new MyDeptListActivity.DeptItem();
                    deptItem.name = deptName;
                    deptItem.deptId = deptId;
                    MyDeptListActivity.ListItem listItem = new MyDeptListActivity.ListItem();
                    listItem.data = deptItem;
                    this.activity.listRefresher.adapter.addItem(listItem);
                }
            }
            // If parsing throws, updateLoadState is skipped, but notifyDataSetChanged below runs
            // in every case, so the list redraws with whatever items were added before the error.
            this.activity.listRefresher.updateLoadState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.listRefresher.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        // The toast is skipped once the activity is no longer attached.
        if (this.activity.getActivity() != null) {
            ToastUtil.showToastResource(this.activity.getActivity(), R.string.request_error);
        }
    }

    @Override
    public void onFinish() {
        if (this.activity.listRefresher != null) {
            this.activity.listRefresher.onLoadComplete();
        }
        this.activity.hideProgress();
    }
}
