/*
 * Handles the server reply for a user's group list on PersonalGroupActivity by writing the parsed
 * groups into that activity's shared fields. The type string given at construction picks the
 * branch. "0" appends the first page and builds and attaches a new adapter. "1" replaces the
 * buffer after a pull-to-refresh and ends the refresh animation. "2" appends a further page to the
 * existing adapter. onFinish always dismisses the loading dialog and, when a list was parsed,
 * checks its size for the last page and clears the loading flag that the scroll listener reads.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.PersonalGroupAdapter;
import com.neusoft.snap.reponse.PersonalGroupResponse;

import org.json.JSONObject;

/**
 * 
 * 用户所在群组请求结果的回调，实现了 HttpResponseHandler 的 onSuccess、onFailure 和 onFinish 方法
 */
class PersonalGroupCallback extends HttpResponseHandler {

	final String type;
	final PersonalGroupActivity activity;

	/**
	 * @param activity
	 *            当前activity的实例
	 * @param type
	 *            记录回调的类型
	 */
	PersonalGroupCallback(PersonalGroupActivity activity,
			String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject jsonObject) {
		PersonalGroupResponse response = new PersonalGroupResponse();
		response.parseJson(jsonObject);
		// groupList is overwritten on every reply, so onFinish judges the size of this page only,
		// not the total held in groupBuffer.
		activity.groupList = response.getGroupVO();

		if ("2".equals(type)) {
			if (activity.groupList != null) {
				activity.groupBuffer.addAll(activity.groupList);
				activity.groupsAdapter.notifyDataSetChanged();
				
			} else {
				// A null list on a next-page request means nothing more came back, so the footer
				// shows the all-loaded text and hasMore stops the scroll listener from asking
				// again.
				activity.footerMoreText
						.setText(com.neusoft.snap.R.string.already_load_data);
				activity.footerProgress.setVisibility(View.GONE);
				activity.hasMore = false;
			}

		}
		if ("1".equals(type)) {
			if (activity.groupList != null) {
				activity.groupBuffer.clear();
				activity.groupBuffer.addAll(activity.groupList);
				activity.groupsAdapter.notifyDataSetChanged();
				
			}
			activity.groupsListView.onRefreshComplete();
		}
		if ("0".equals(type)) {
			if (activity.groupList != null) {
				activity.groupBuffer.addAll(activity.groupList);
				// The adapter is created only on this first-load path; types "1" and "2" only
				// notify whatever groupsAdapter already holds.
				activity.groupsAdapter = new PersonalGroupAdapter(
						activity, activity.groupBuffer);
				activity.groupsListView.setAdapter(activity.groupsAdapter);
			} else {
				activity.footerMoreText
						.setText(com.neusoft.snap.R.string.already_load_data);
				activity.footerProgress.setVisibility(View.GONE);
				activity.hasMore = false;
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String errorMsg) {
		super.onFailure(error, errorMsg);
		// A failed refresh still ends the pull-to-refresh animation; the other types leave the
		// list as it is.
		if ("1".equals(type)) {
			activity.groupsListView.onRefreshComplete();
		}
	}// 请求失败的回调方法

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
		if (activity.groupList != null) {
			// A page shorter than 10 items is taken as the last one. For example, 7 groups back
			// sets hasMore false, while exactly 10 leaves paging on.
			if (activity.groupList.size() < 10) {
				activity.footerMoreText
						.setText(com.neusoft.snap.R.string.already_load_data);
				activity.footerProgress.setVisibility(View.GONE);
				activity.hasMore = false;
				
			}
			activity.loading = false;
		}
	}//请求结束的回调方法
}
