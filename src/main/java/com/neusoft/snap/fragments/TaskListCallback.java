/*
 * Handles the reply to the uncompleted-task request. On success it sorts the returned tasks into
 * the fragment's lists, then either binds a new adapter on a first load (pageType 0) or notifies
 * the current adapter after a pull-to-refresh (pageType 1).
 */
package com.neusoft.snap.fragments;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.WaitTaskAdapter;

import org.json.JSONObject;

class TaskListCallback extends HttpResponseHandler {
	final WaitTodoFragment fragment;
	final int pageType;

	TaskListCallback(WaitTodoFragment fragment, int type) {
		this.fragment = fragment;
		pageType = type;
	}

	@Override
	public void onStart() {
		// loading stays true only until the first request finishes, so the progress overlay
		// appears on the first load but not on refreshes.
		if (fragment.loading)
			fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {

		fragment.waitResponse.parseJson(response);
		if ("0".equals(fragment.waitResponse.getResult())) {
			fragment.waitList = fragment.waitResponse.getWaitList();
			fragment.classifyTasks(fragment.waitList);
			// 首次加载或尚无适配器时显示请求回的内容
			if (pageType == 0 || fragment.taskAdapter == null)
			{
				// On refresh, classifyTasks refills the same list objects in place, which is why
				// the existing adapter is only notified.
				fragment.taskAdapter = new WaitTaskAdapter(fragment.taskActivity,
						fragment.uncompletedList, 0);
				fragment.listView.setAdapter(fragment.taskAdapter);
			} else
				fragment.taskAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(fragment.taskActivity, fragment.waitResponse.getMsg(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(fragment.taskActivity, "获取失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		fragment.progressBar.setVisibility(View.GONE);
		// loadTasks is called with pageType 1 only from the pull-to-refresh listener, so only that
		// path ends the list's refresh state.
		if (pageType == 1)
			fragment.listView.onRefreshComplete();
		fragment.loading = false;
	}
}
