/*
 * Dismisses the dialog when cancel is tapped, then plays the out-animation on the content layout,
 * which show must have loaded first.
 */
package com.neusoft.snap.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

// 弹出框"取消"按钮点击事件
class PanelCancelClickListener implements View.OnClickListener {
	final BottomPanelDialog panel;
	final Dialog dialog;
	final LinearLayout layout;

	PanelCancelClickListener(BottomPanelDialog panel, Dialog dialog, LinearLayout layout) {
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
