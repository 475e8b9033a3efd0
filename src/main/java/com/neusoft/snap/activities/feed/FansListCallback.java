/*
 * Fills PersonalFansActivity's list from a fans reply, and loadMode chooses how. Mode "0" is the
 * first load and builds the adapter over fanBuffer. Mode "1" is pull-to-refresh: it replaces the
 * buffer and ends the refresh gesture. Mode "2" is load-more and appends to the buffer. In modes
 * "0" and "2" a null parsed list marks the end of data. onFinish dismisses the loading dialog and,
 * for a non-null list, clears the loading flag and stops paging on a short page.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FansListAdapter;
import com.neusoft.snap.reponse.PersonalFansResponse;

import org.json.JSONObject;

/**
 * 好友列表HTTP请求的结果回调。根据loadMode区分本次加载方式，不同方式加载结果处理有所不同
 */
class FansListCallback extends HttpResponseHandler {
	
	final PersonalFansActivity activity;
	final String loadMode;
	
	FansListCallback(PersonalFansActivity activity, String loadMode) {
		this.activity = activity;
		this.loadMode = loadMode;
	}
	
	@Override
	public void onSuccess(int statusCode, JSONObject data) {
		PersonalFansResponse personalFansResponse = new PersonalFansResponse();
		personalFansResponse.parseJson(data);
		// fanList holds only this page, while fanBuffer holds everything shown; FansScrollListener
		// reads fanList to decide whether paging may run.
		activity.fanList = personalFansResponse.returnList();

		// 上拉加载更多
		if ("2".equals(loadMode)) {
			if (activity.fanList != null) {
				activity.fanBuffer.addAll(activity.fanList);
				activity.fansAdapter.notifyDataSetChanged();
			} else {
				activity.footerMoreText.setText(R.string.already_load_data);
				activity.footerProgress.setVisibility(View.GONE);
				activity.hasMore = false;
			}
		}
		// 下拉刷新
		if ("1".equals(loadMode)) {
			if (activity.fanList != null) {
				activity.fanBuffer.clear();
				activity.fanBuffer.addAll(activity.fanList);
				activity.fansAdapter.notifyDataSetChanged();
			}
			activity.fansListView.onRefreshComplete();
		}
		// 初次加载时
		if ("0".equals(loadMode)) {
			if (activity.fanList != null) {
				activity.fanBuffer.addAll(activity.fanList);
				activity.fansAdapter = new FansListAdapter(activity, activity.fanBuffer);
				activity.fansListView.setAdapter(activity.fansAdapter);
			} else {
				activity.footerMoreText.setText(R.string.already_load_data);
				activity.footerProgress.setVisibility(View.GONE);
				activity.hasMore = false;
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if ("1".equals(loadMode)) {
			activity.fansListView.onRefreshComplete();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
		if (activity.fanList != null) {
			// For example, a page of 7 items is treated as the last one, so hasMore turns false
			// and the footer shows the finished text; a page of exactly 10 keeps paging enabled.
			if (activity.fanList.size() < 10) {
				activity.footerMoreText.setText(R.string.already_load_data);
				activity.footerProgress.setVisibility(View.GONE);
				activity.hasMore = false;
			}
			activity.loading = false;
		}
	}
}
