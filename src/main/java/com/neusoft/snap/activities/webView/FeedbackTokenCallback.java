/*
 * Handles the feedback token reply. When code equals the string "0", the token goes to
 * FeedbackActivity.loadUrlWithToken. On failure, progress is hidden and a network-error toast
 * appears.
 */
package com.neusoft.snap.activities.webView;

import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackTokenCallback extends HttpResponseHandler {
	final FeedbackActivity activity;

	FeedbackTokenCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		try {
			// A missing code or token makes get throw JSONException, which is only logged and
			// leaves the page unloaded.
			String code = (String) jsonObject.get("code");
			if (TextUtils.equals("0", code)) {
				String token = (String) jsonObject.get("token");
				activity.loadUrlWithToken(token);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		activity.hideProgress();
		ToastUtil.showToast(activity.getActivity(), activity.getString(R.string.network_is_error));
	}
}
