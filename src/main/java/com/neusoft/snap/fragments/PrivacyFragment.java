/*
 * Lets the user hide the profile and the phone number through two rows with checkboxes. It loads
 * the profile through PrivacyInfoCallback, or applies the cached one offline, setting both
 * checkboxes and both flags. A tap flips the flag at once and posts it. HideInfoCallback and
 * HideMobileCallback then update the checkbox and cache, or flip the flag back.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.PersonalInfoVO;

public class PrivacyFragment extends NetworkStatusFragment implements View.OnClickListener {

	private SnapTitleBar titleBar;
	private View hideInfoLayout;
	private View hideTeleLayout;
	CheckBox hideInfoCheck;
	CheckBox hideTeleCheck;

	/**
	 * Set only by PrivacyInfoCallback after a successful load. The hide callbacks treat null as a
	 * failed change.
	 */
	PersonalInfoVO personalInfo;

	/**
	 * These hold the last values sent to the server, so they can run ahead of the checkboxes until
	 * the callback answers.
	 */
	boolean hideInfoOn;
	boolean hideTeleOn;

	com.google.gson.Gson gson = new com.google.gson.Gson();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_privacy, container,
				false);

		initViews(view);
		initListeners();
		
		loadPersonalInfo();
		
		return view;
	}
	
	private void loadPersonalInfo() {
		if (NetworkUtils.isNetworkAvailable()) {
			RequestParams params = new RequestParams();
			params.put("userId", UserProfileManager.getInstance().getUserId());
			
			ApiClient.postMain("user/obtain", params, new PrivacyInfoCallback(this));
			
		} else {
			applyPersonalInfo(UserProfileManager.getInstance().getPersonalInfo());
			ToastUtil.showToastResource(getActivity(), R.string.noti_nonet_text);
		}
	}
	
	void applyPersonalInfo(PersonalInfoVO pInfo) {
		// Each assignment inside the call sets the flag and the checkbox together. Any value other
		// than 1, for example 0 or 2, counts as not hidden.
		hideInfoCheck.setChecked(hideInfoOn = (pInfo.getHide() == 1));
		hideTeleCheck.setChecked(hideTeleOn = (pInfo.getHideMobile() == 1));
	}

	
	private void initListeners() {
		titleBar.setLeftLayoutClickListener(new PrivacyBackListener(this));
		hideInfoLayout.setOnClickListener(this);
		hideTeleLayout.setOnClickListener(this);
	}
	
	
	private void initViews(View rootView) {
		titleBar = (SnapTitleBar) rootView.findViewById(R.id.privacy_title_bar);
		hideInfoLayout = rootView.findViewById(R.id.privacy_hide_personal_info);
		hideTeleLayout = rootView.findViewById(R.id.privacy_hide_tele);
		hideInfoCheck = (CheckBox) rootView.findViewById(R.id.privacy_hide_personal_info_chk);
		hideTeleCheck = (CheckBox) rootView.findViewById(R.id.privacy_hide_tele_chk);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.privacy_hide_personal_info:
				toggleHideInfo();
				break;
			case R.id.privacy_hide_tele:
				// While hideInfoOn is true, the phone row is locked: it shows a toast and sends no
				// request.
				if (hideInfoOn) {
					ToastUtil.showToast(getActivity(), "隐藏个人信息开关打开\n隐藏电话号码不可关闭");
				} else {
					toggleHideMobile();
				}
				break;
		}
	}
	
	/**
	 * Not private because HideInfoCallback calls it. The flag flips before the post, so false
	 * becomes true and "1" is sent.
	 */
	final void toggleHideMobile() {
		if (NetworkUtils.isNetworkAvailable()) {
			hideTeleOn = !hideTeleOn;
			
			String url = ApiUrls.getUpdateUserProfileFieldUrl("hideMobile", hideTeleOn ? "1" : "0");
			ImHelper.getHttpClient().post(url, null, new HideMobileCallback(this));
			
		} else {
			ToastUtil.showToastResource(getActivity(), R.string.noti_nonet_text);
		}
	}
	
	/**
	 * Same flip-then-post order for the hide field. Success may chain a toggleHideMobile call.
	 */
	private void toggleHideInfo() {
		if (NetworkUtils.isNetworkAvailable()) {
			hideInfoOn = !hideInfoOn;
			
			String url = ApiUrls.getUpdateUserProfileFieldUrl("hide", hideInfoOn ? "1" : "0");
			ImHelper.getHttpClient().post(url, null, new HideInfoCallback(this));
		} else {
			ToastUtil.showToastResource(getActivity(), R.string.noti_nonet_text);
		}
	}
}
