/*
 * Runs on the Timer's background thread and only posts message 1 to the fragment's handler.
 */
package com.neusoft.snap.fragments;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

	final ImListFragment fragment;

	RefreshTimerTask(ImListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(1);
	}
}
