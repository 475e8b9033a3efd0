/*
 * Handles the server's answer to a hide-profile toggle. PrivacyFragment has already flipped
 * hideInfoOn before posting. Success with a loaded profile copies the flag to the checkbox and the
 * saved profile. A missing profile or a failed request flips hideInfoOn back, so it matches the
 * unchanged checkbox again.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class HideInfoCallback extends HttpResponseHandler {
	final PrivacyFragment fragment;

	HideInfoCallback(PrivacyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (fragment.personalInfo != null) {
			fragment.hideInfoCheck.setChecked(fragment.hideInfoOn);
			fragment.personalInfo.setHide(fragment.hideInfoOn ? 1 : 0);
			try {
				// Any error while serializing or saving is only logged, and the checkbox and flag
				// keep the new value.
				UserProfileManager.getInstance().savePersonalInfo(JsonUtils.toJson(fragment.personalInfo));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Turning profile hiding on also turns phone hiding on. hideTeleOn is forced to false
			// so toggleHideMobile flips it to true and posts "1".
			if (fragment.hideInfoOn) {
				fragment.hideTeleOn = false;
				fragment.toggleHideMobile();
			}
		} else {
			fragment.hideInfoOn = !fragment.hideInfoOn;
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		fragment.hideInfoOn = !fragment.hideInfoOn;
		ToastUtil.showToastResource(fragment.getActivity(), R.string.pleasechecknet);
	}

}
