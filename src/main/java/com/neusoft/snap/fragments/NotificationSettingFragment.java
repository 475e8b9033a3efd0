/*
 * Shows three switches for message notification, sound and vibration, and keeps them in step with
 * the server. On creation it finds the views, wires the listeners, then loads the values from the
 * server through SettingsLoadCallback, or from the profile cache when offline. A tap on a row or
 * its switch requests the inverse of the current value in settings. The callback classes change
 * settings, the switch and the cache only after the server answers with code "0".
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.libuicustom.SnapSwitchButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.PersonalSettingVO;

public class NotificationSettingFragment extends NetworkStatusFragment
		implements View.OnClickListener {
	private static final String DEFAULT_VALUE = "0";
	private SnapTitleBar titleBar;

	private View msgNotifyRow;
	private View soundRow;
	private View vibrateRow;

    /**
     * Package-private so the callback classes can set each switch's state directly.
     */
    SnapSwitchButton soundSwitch;
    SnapSwitchButton vibrateSwitch;
    SnapSwitchButton notifySwitch;

	/**
	 * Used by the callbacks to parse server answers into NewMsgNotifyVO.
	 */
	com.google.gson.Gson gson = new com.google.gson.Gson();
	/**
	 * Starts with PersonalSettingVO defaults. Until a load succeeds or the cache is shown, taps invert these defaults.
	 */
	PersonalSettingVO settings = new PersonalSettingVO();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting_notification,
				container, false);

		// initViews must run first, because initListeners and loadSettings dereference the fields
		// it assigns.
		initViews(view);
		initListeners();

		loadSettings();

		return view;
	}

	private void loadSettings() {
		if (NetworkUtils.isNetworkAvailable()) {
			// Until SettingsLoadCallback runs, the switches keep their layout state while settings
			// holds the VO defaults.
			ImHelper.getHttpClient().requestWithParams(ApiUrls.getUsermsgObtainUrl(),
					null, new SettingsLoadCallback(this));
		} else {
			// This path sets the switches and settings from the cache, and those values are
			// what the next tap inverts.
			final PersonalSettingVO settingsCache = UserProfileManager.getInstance().getPersonalSetting();
			// Successful taps later mutate this same object before passing it to
			// setPersonalSetting.
			settings = settingsCache;

			notifySwitch.setSwitchOpen(settingsCache.isAcceptNewMsgNotification());
			soundSwitch.setSwitchOpen(settingsCache.isAcceptNewMsgSound());
			vibrateSwitch.setSwitchOpen(settingsCache.isAcceptNewMsgVibrate());
			ToastUtil.showToast(getActivity(), getString(R.string.noti_nonet_text));
		}
	}

	private void initListeners() {
		titleBar.setLeftLayoutClickListener(new NotificationBackListener(this));
		msgNotifyRow.setOnClickListener(this);
		soundRow.setOnClickListener(this);
		vibrateRow.setOnClickListener(this);

		notifySwitch.setOnClickListener(this);
		soundSwitch.setOnClickListener(this);
		vibrateSwitch.setOnClickListener(this);
	}

	private void initViews(View rootView) {
		titleBar = (SnapTitleBar) rootView.findViewById(R.id.title_bar);

		msgNotifyRow = rootView.findViewById(R.id.row_msgNotify);
		soundRow = rootView.findViewById(R.id.row_acceptNewMsgSound);
		vibrateRow = rootView.findViewById(R.id.row_acceptNewMsgVibrate);

		notifySwitch = (SnapSwitchButton) rootView.findViewById(R.id.switchAcceptNotification);
		soundSwitch = (SnapSwitchButton) rootView.findViewById(R.id.switchAcceptNewMsgSound);
		vibrateSwitch = (SnapSwitchButton) rootView.findViewById(R.id.switchAcceptNewMsgVibrate);
	}

	@Override
	public void onClick(View v) {
		// Offline, a tap only shows a toast, and neither settings nor any switch changes.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtil.showToast(getActivity(), getString(R.string.noti_nonet_text));

		} else {
			// A row and its switch share a case, so either sends the same request. This method
			// never sets a switch; the callback does so once the server confirms.
			switch (v.getId()) {
				case R.id.row_msgNotify:
				case R.id.switchAcceptNotification:
					updateNetworkStatusView(!settings.isAcceptNewMsgNotification());
					break;

				case R.id.row_acceptNewMsgSound:
				case R.id.switchAcceptNewMsgSound:
					updateAcceptSound(!settings.isAcceptNewMsgSound());
					break;
				case R.id.row_acceptNewMsgVibrate:
				case R.id.switchAcceptNewMsgVibrate:
					updateAcceptVibrate(!settings.isAcceptNewMsgVibrate());
					break;
			}
		}
	}

	/**
	 * Sends "1" or "0". NotifySwitchCallback keeps newValue to apply on success.
	 */
	private void updateNetworkStatusView(boolean newValue) {
		ImHelper.getHttpClient().requestWithParams(ApiUrls.getSetNotificationUrl(newValue ? "1" : "0"), null, new NotifySwitchCallback(this, newValue));
	}

	/**
	 * Same pattern for sound, applied by SoundSwitchCallback.
	 */
	private void updateAcceptSound(boolean newValue) {
		ImHelper.getHttpClient().requestWithParams(ApiUrls.getSetSoundUrl(newValue ? "1" : "0"), null, new SoundSwitchCallback(this, newValue));
	}

	/**
	 * Same pattern for vibration, applied by VibrateSwitchCallback.
	 */
	private void updateAcceptVibrate(boolean newValue) {
		ImHelper.getHttpClient().requestWithParams(ApiUrls.getSetVibrationUrl(newValue ? "1" : "0"), null, new VibrateSwitchCallback(this, newValue));
	}
}
