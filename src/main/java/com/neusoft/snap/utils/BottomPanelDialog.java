/*
 * Shows a bottom panel in a Dialog with call and cancel buttons. show builds the dialog, loads
 * both animations into fields and hands this object to three click listeners. The listeners read
 * listener and outAnimation from it only when clicked, so setListener works before or after show.
 * Call runs onAction, while cancel or a tap on the root layout dismisses the dialog and plays the
 * out-animation.
 */
package com.neusoft.snap.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.neusoft.snap.R;

/**
 * 自定义拨打电话弹出框
 */
public class BottomPanelDialog {
	private Animation inAnimation;
	Animation outAnimation;
	
	PanelActionListener listener;
	
	public void show(Context context){
		final Dialog panelDialog = new Dialog(context, R.style.panel);
		panelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		panelDialog.setContentView(R.layout.bottom_panel);

		// Reloaded on every show call, replacing the animations that listeners from an earlier
		// show use.
		inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
		outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
		
		RelativeLayout rootLayout = (RelativeLayout)panelDialog.findViewById(R.id.rl_panel);
		LinearLayout panelContent = (LinearLayout)panelDialog.findViewById(R.id.panelContent);
		Button panelCallBtn = (Button)panelDialog.findViewById(R.id.btn_call);
		Button panelCancleBtn = (Button)panelDialog.findViewById(R.id.panel_cancle_btn);
		
		panelCallBtn.setOnClickListener(new CallClickListener(this, panelDialog));
		panelCancleBtn.setOnClickListener(new PanelCancelClickListener(this, panelDialog, panelContent));
			
		rootLayout.setOnClickListener(new PanelBackgroundClickListener(this, panelDialog, panelContent));

		panelDialog.show();
		// The slide-in runs on the content only after the dialog is shown.
		panelContent.startAnimation(inAnimation);
	}

	/**
	 * @return the listener
	 */
	public PanelActionListener getListener() {
		return listener;
	}

	public interface PanelActionListener{
		void onAction();
	}
	
	/**
	 * @param listener the listener to set
	 */
	public void setListener(PanelActionListener listener) {
		this.listener = listener;
	}
}
