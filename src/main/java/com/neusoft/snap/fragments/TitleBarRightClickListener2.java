/*
 * Click handler for the title bar's right-hand area; its clicks do nothing.
 */
package com.neusoft.snap.fragments;

import android.view.View;

class TitleBarRightClickListener2 implements View.OnClickListener {

	final TaskFragment  taskFragment;

	TitleBarRightClickListener2(TaskFragment fragment) {
		taskFragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
