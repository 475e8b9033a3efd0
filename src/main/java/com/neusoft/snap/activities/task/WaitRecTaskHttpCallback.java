/*
 * Loads the waiting-task list into WaitRecTaskActivity. The progress layout shows only on the
 * first load, the list is refilled when the code is "0", and a pull-to-refresh is ended when the
 * request finishes. A failed request shows a toast.
 */
package com.neusoft.snap.activities.task;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.WaitRecTaskAdapter;
import com.neusoft.snap.reponse.WaitRecTaskResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the waiting task list. refresh true builds a new adapter; false reuses the existing one,
 * if already set.
 */
class WaitRecTaskHttpCallback extends HttpResponseHandler{
    final WaitRecTaskActivity activity;
    final boolean refresh;

    WaitRecTaskHttpCallback(WaitRecTaskActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

	@Override
	public void onStart() {
		// firstLoad is cleared in onFinish, so later loads, such as pull-to-refresh, run without
		// the progress layout.
		if(activity.firstLoad)
        activity.progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		activity.progressLayout.setVisibility(View.GONE);
        activity.firstLoad = false;
        if(!refresh)
            activity.listView.onRefreshComplete();
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {            
            // The response code is kept in activity.lastTaskId and compared with "0".
            activity.lastTaskId = response.getString("code");           
            if("0".equals(activity.lastTaskId ))
            {
                activity.response = new WaitRecTaskResponse();
                activity.response.parseJson(response);
                // The list is cleared and refilled in place, so the list object handed to the
                // adapter stays the same.
                activity.tasks.clear();
                activity.tasks.addAll(activity.response.getmWaitRecTaskVOs());
                if(refresh || activity.adapter == null)
                {
                    activity.adapter = new WaitRecTaskAdapter(activity, activity.tasks);
                    activity.listView.setAdapter(activity.adapter);
                }
                else
                    activity.adapter.notifyDataSetChanged();
            }
		} catch (JSONException e) {
			// A missing code is only printed, so the list keeps its old content.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
	}

}
