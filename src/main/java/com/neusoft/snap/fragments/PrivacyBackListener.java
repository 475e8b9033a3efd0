/*
 * Closes the hosting activity when the left area of the privacy title bar is clicked.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class PrivacyBackListener implements View.OnClickListener {
	final PrivacyFragment fragment;

	PrivacyBackListener(PrivacyFragment privacyFragment) {
		this.fragment = privacyFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().finish();
	}
}
