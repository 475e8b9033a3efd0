/*
 * Closes the hosting activity through finish() when the left area of the settings title bar is
 * clicked.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class NotificationBackListener implements View.OnClickListener {
	final NotificationSettingFragment fragment;

	NotificationBackListener(NotificationSettingFragment notificationSettingFragment) {
		this.fragment = notificationSettingFragment;
	}

	@Override
	public void onClick(View v) {
		// 结束当前界面
		fragment.getActivity().finish();
	}
}
