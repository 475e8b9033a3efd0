/*
 * Click handler that starts the fragment's QR code capture whenever its view is tapped.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final ImFragment chat;
	ActionClickListener(ImFragment outer) {
		chat = outer;
	}

	@Override
	public void onClick(View v) {
        chat.startQrcodeCapture();
	}
}
