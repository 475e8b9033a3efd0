/*
 * Handles the call button: when a PanelActionListener is set, it runs onAction and then dismisses
 * the dialog; with none set, the click does nothing.
 */
package com.neusoft.snap.utils;

import android.app.Dialog;
import android.view.View;

// 弹出框"拨打"按钮点击事件
class CallClickListener implements View.OnClickListener {
	final BottomPanelDialog panel;
	final Dialog dialog;

	CallClickListener(BottomPanelDialog panel, Dialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(panel.listener != null){
			panel.listener.onAction();
			dialog.dismiss();
		}
	}

}
