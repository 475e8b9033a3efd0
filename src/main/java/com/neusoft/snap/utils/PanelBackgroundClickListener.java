/*
 * Dismisses the panel's dialog when its root layout is tapped, then plays the out-animation on the
 * content layout, which show must have loaded first.
 */
package com.neusoft.snap.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

// 弹出框的背景点击事件
class PanelBackgroundClickListener implements View.OnClickListener {
	final BottomPanelDialog panel;
	final Dialog dialog;
	final LinearLayout layout;

	PanelBackgroundClickListener(BottomPanelDialog panel, Dialog dialog, LinearLayout layout) {
		this.panel = panel;
		this.dialog = dialog;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		layout.startAnimation(panel.outAnimation);
	}

}
