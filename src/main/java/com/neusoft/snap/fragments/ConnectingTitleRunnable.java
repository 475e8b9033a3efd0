/*
 * Shows the connecting text in the fragment's title bar, doing nothing while the title bar is
 * null.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.R;

class ConnectingTitleRunnable implements Runnable {
	final ImFragment chat;
	ConnectingTitleRunnable(ImFragment outer) {
		chat = outer;
	}

	@Override
    public void run() {
        if (chat.titleBar != null) chat.titleBar.setTitle(chat.getResources().getString(R.string.websocket_connectting));
    }
}
