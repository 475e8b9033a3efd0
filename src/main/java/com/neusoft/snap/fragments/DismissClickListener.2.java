package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;

class DismissClickListener implements View.OnClickListener {
	final ImFragment.ImFragmentHandler fragment;

	DismissClickListener(ImFragment.ImFragmentHandler outer) {
		fragment = outer;
	}

	@Override
	public void onClick(View v) {
        // Closes the static conference dialog and sends the conference-cancel request; the reply
        // goes to DismissCallback.
        ImFragment.conferenceDialog.dismiss();

		ImHelper.getHttpClient().request(ApiUrls.getConferenceCancelUrl(), new DismissCallback(DismissClickListener.this));
	}
}
