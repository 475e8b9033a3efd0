/*
 * Handles the community token reply: progress shows when the request starts, and on failure it is
 * hidden and a network-error toast appears. When the reply has code 0, the token is appended as
 * urlToken to homeUrl, stored in url and loaded. Other codes and malformed replies leave the page
 * unloaded without any message.
 */
package com.neusoft.snap.activities.webView;

import android.annotation.SuppressLint;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class CommunityTokenCallback extends HttpResponseHandler {
	final CommunityActivity activity;

	CommunityTokenCallback(CommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			final int code = response.getInt("code");
			if (code == 0) {
				String token = response.getString("token");
				activity.url = activity.homeUrl + "?urlToken=" + token;
				activity.webView.loadUrl(activity.url);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		super.onFailure(throwable, content);
		activity.hideProgress();
		ToastUtil.showToast(activity.getActivity(), activity.getString(R.string.network_is_error));
	}
}
