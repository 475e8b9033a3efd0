/*
 * Applies a feed-detail reply to FeedDetailActivity: the code and message go to shared fields and
 * the parsed detail is stored. When the detail has a real user name, the feed is bound and the
 * counters are updated. The title bar's right menu appears only if the current user posted the
 * feed. showLoading marks the first load: it shows the loading view at start and, on success,
 * chains into the first comment load, whose callback hides that view. A reload only notifies the
 * adapter.
 */
package com.neusoft.snap.activities.feed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.FeedDetailResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取动态详情HTTP请求的结果回调
 */
class FeedDetailCallback extends HttpResponseHandler {
	
	final FeedDetailActivity activity;
	final boolean showLoading;
	
	FeedDetailCallback(FeedDetailActivity activity, boolean showLoading) {
		this.activity = activity;
		this.showLoading = showLoading;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The loading view is shown only when requested; when the detail is bound on success this class does not hide it.
		if (showLoading) {
			activity.progressLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		super.onSuccess(statusCode, response);
		try {
			activity.resultCode = response.getString("code");
			activity.resultMsg = response.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// As in the other callbacks, if reading "code" throws, the resultCode left by an earlier
		// reply decides this branch.
		if ("0".equals(activity.resultCode)) {
			Log.e("", "");
			activity.feedDetailResponse = new FeedDetailResponse();
			activity.feedDetailResponse.parseJson(response);
			activity.feedDetail = activity.feedDetailResponse.getmFeedDetailVO();

			// 显示内容
			activity.feedLayout.setVisibility(View.VISIBLE);

			if (activity.feedDetail != null) {
				// A user name that is null or the literal text "null" counts as missing; the
				// detail is then not bound, and only the loading view is hidden.
				if ((activity.feedDetail.getUserName() != null) && !"null".equals(activity.feedDetail.getUserName())) {
					activity.bindFeed(activity.feedDetail);
					activity.updateCounters();
					if (activity.feedDetail.getUserName().equals(UserProfileManager.getInstance().getPersonalInfo().getUserName())) {
						// 当前登录用户是发布者，显示可操作菜单
						activity.titleBar.showRightLayout();
					} else {
						// 当前登录用户不是发布者，不显示可操作菜单
						activity.titleBar.hideRightLayout();
					}
					if (showLoading) {
						activity.loadComments(activity.commentObtainUrl, activity.feedId, true);
					} else {
						activity.adapter.notifyDataSetChanged();
					}
				} else {
					activity.progressLayout.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(activity, "动态为空", Toast.LENGTH_SHORT).show();
				activity.progressLayout.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(activity, activity.resultMsg, Toast.LENGTH_SHORT).show();
			// The loading view is hidden on an error code, and also when the detail is empty.
			activity.progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity, "动态获取失败", Toast.LENGTH_SHORT).show();
		activity.progressLayout.setVisibility(View.GONE);
	}
}
