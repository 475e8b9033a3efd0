/*
 * Handles the answer to a hide-phone toggle whose new value toggleHideMobile already wrote to
 * hideTeleOn. Success with a loaded profile copies it to the checkbox and the saved profile, and
 * save errors are only logged. A missing profile or a failed request flips hideTeleOn back to the
 * value the checkbox still shows.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class HideMobileCallback extends HttpResponseHandler {
	final PrivacyFragment fragment;

	HideMobileCallback(PrivacyFragment privacyFragment) {
		this.fragment = privacyFragment;
	}

	@Override
	public void onSuccess(JSONObject resp) {
		if (fragment.personalInfo != null) {
			fragment.hideTeleCheck.setChecked(fragment.hideTeleOn);
			fragment.personalInfo.setHideMobile(fragment.hideTeleOn ? 1 : 0);
			try {
				UserProfileManager.getInstance().savePersonalInfo(JsonUtils.toJson(fragment.personalInfo));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			fragment.hideTeleOn = !fragment.hideTeleOn;
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		fragment.hideTeleOn = !fragment.hideTeleOn;
		ToastUtil.showToastResource(fragment.getActivity(), R.string.pleasechecknet);
	}
}
