/*
 * Applies the profile returned by the load request. onStart shows progress, and both success and
 * failure hide it again. On success the "result" object becomes fragment.personalInfo, which then
 * sets both checkboxes and flags. Any parse error is only logged. Failure shows the no-network
 * toast.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.PersonalInfoVO;

import org.json.JSONObject;

class PrivacyInfoCallback extends HttpResponseHandler {
	final PrivacyFragment fragment;

	PrivacyInfoCallback(PrivacyFragment privacyFragment) {
		this.fragment = privacyFragment;
	}

	@Override
	public void onSuccess(int code, JSONObject resp) {
		fragment.hideProgress();
		try {
			fragment.personalInfo = fragment.gson.fromJson(resp.getJSONObject("result").toString(), PersonalInfoVO.class);
			// The answer has no login token: the current profile's is kept, as UserInfoResponseHandler does.
			if (UserProfileManager.getInstance().getPersonalInfo() != null) {
				fragment.personalInfo.setThirdPartyLoginResult(UserProfileManager.getInstance().getPersonalInfo().getThirdPartyLoginResult());
			}
			// This also runs when no cached profile exists, in which case the token field keeps
			// whatever was parsed.
			fragment.applyPersonalInfo(fragment.personalInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		fragment.showProgress();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		fragment.hideProgress();
		// 网络访问失败时提示
		ToastUtil.showToastResource(fragment.getActivity(), R.string.noti_nonet_text);
	}
}
