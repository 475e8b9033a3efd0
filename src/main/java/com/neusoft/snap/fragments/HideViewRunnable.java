/*
 * When run, sets AssignTaskFragment's tip text to INVISIBLE and then starts taskHideAnim on it.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class HideViewRunnable implements Runnable {
	final AssignTaskFragment fragment;

	HideViewRunnable(AssignTaskFragment assignTaskFragment) {
		this.fragment = assignTaskFragment;
	}

	@Override
	public void run() {
		fragment.tipText.setVisibility(View.INVISIBLE);
		fragment.tipText.startAnimation(fragment.taskHideAnim);
	}
}
