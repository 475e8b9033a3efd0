/*
 * Loads the waiting-task list into its screen from a server reply. The progress view appears at
 * start only when showProgress is set, and it is always hidden at finish, after which showProgress
 * is cleared so later loads run without it. On result "0", the parsed list is passed to
 * cenpareLists and the adapter shows displayList. Other results toast the server message, and a
 * failed request toasts a fixed failure text.
 */
package com.neusoft.snap.activities.task;

import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.adapter.WaitTaskAdapter;

import org.json.JSONObject;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

class TaskWaitTodoLoadCallback extends HttpResponseHandler {

    final TaskWaitTodoActivity activity;
    final int pageIndex;

    TaskWaitTodoLoadCallback(TaskWaitTodoActivity activity, int pageIndex) {
        super();
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onStart() {
        if (activity.showProgress) {
            activity.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObj) {
        activity.waitListResponse.parseJson(jsonObj);
        if ("0".equals(activity.waitListResponse.getResult())) {
            activity.waitList = activity.waitListResponse.getWaitList();
            activity.cenpareLists(activity.waitList);
            // Page 0 builds the adapter, and later pages reuse it if it already exists.
            if (pageIndex == 0 || activity.waitTaskAdapter == null) {
                // The adapter is built on activity.displayList, so notifyDataSetChanged on later
                // pages shows new rows only if that same list object was changed in place.
                activity.waitTaskAdapter = new WaitTaskAdapter(activity.getBaseContext(), activity.displayList, 0);
                activity.taskListView.setAdapter(activity.waitTaskAdapter);
            } else {
                activity.waitTaskAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(activity.getBaseContext(), activity.waitListResponse.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable exception, String content) {
        Toast.makeText(activity.getBaseContext(), "获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        activity.progressView.setVisibility(View.GONE);
        // Page index 1 is the pull-refresh load, so only then is the refresh indicator closed.
        if (pageIndex == 1) {
            activity.taskListView.onRefreshComplete();
        }
        activity.showProgress = false;
    }
}
