/*
 * Shows the voice-recording overlay and switches it between the slide-to-cancel, release-to-cancel
 * and too-short states. show must be called first, because every other method does nothing unless
 * the dialog exists and is showing. dismiss drops the dialog, so the next show builds a fresh one.
 * Volume and countdown images are looked up by drawable name at run time.
 */
package com.neusoft.snap.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;

/**
 * 录音对话框
 */
public class RecordDialog {
	
	private ImageView centerImage,voiceImage;
	private TextView flagText;
	
	private Dialog dialog;
	
	private Context context;
	public RecordDialog(Context context){
		this.context = context;
	}
	
	public void show(){
		
		// Each call inflates a new Dialog and rebinds the three views to it.
		dialog = new Dialog(context,R.style.Theme_AudioDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_recorder, null);
		dialog.setContentView(view);
		
		voiceImage = (ImageView) dialog.findViewById(R.id.iv_voice);
		centerImage = (ImageView) dialog.findViewById(R.id.iv_center);
		flagText = (TextView)dialog.findViewById(R.id.tv_dialog_flag);
		dialog.show();
		
		
	}
	/**
	 * 滑动取消
	 */
	public void showSlideToCancel(){
		if(dialog != null && dialog.isShowing()){
			voiceImage.setVisibility(View.VISIBLE);
			centerImage.setVisibility(View.VISIBLE);
			flagText.setVisibility(View.VISIBLE);
			voiceImage.setImageResource(R.drawable.voice1);
			centerImage.setImageResource(R.drawable.record_icon);//居中
			flagText.setText("手指滑动取消");
		}
	}
	/**
	 * 释放取消
	 */
	public void showReleaseToCancel(){
		if(dialog != null && dialog.isShowing()){
			voiceImage.setVisibility(View.INVISIBLE);
			centerImage.setVisibility(View.VISIBLE);
			flagText.setVisibility(View.VISIBLE);
			centerImage.setImageResource(R.drawable.record_cancel_icon);//居中
			flagText.setText("手指松开，取消发送");
		}
	}
	
	/**
	 * 录音时间太短
	 */
	public void showTooShort(){
		if(dialog != null && dialog.isShowing()){
			voiceImage.setVisibility(View.INVISIBLE);
			centerImage.setVisibility(View.VISIBLE);
			flagText.setVisibility(View.VISIBLE);
			centerImage.setImageResource(R.drawable.record_short_icon);//居中
			flagText.setText("录音时间过短");
		}
	}
	
	
	
	public void dismiss(){
		if(dialog != null && dialog.isShowing()){ 
			dialog.dismiss();
			dialog = null;
		}
	}
	/**
	 * 更新音量大小
	 * @param level
	 */
	public void updateVolume(int level){
		if(dialog != null && dialog.isShowing()){
			// Builds the name "voice" + level, so level 4 looks up the drawable voice4;
			// getIdentifier returns 0 when no such drawable exists.
			int resId = context.getResources().getIdentifier("voice" + level, "drawable", context.getPackageName());
			voiceImage.setImageResource(resId);
		}
	}
	/**
	 * 倒计时
	 * @param second
	 */
	public void updateTimer(double second){
		if(second >= 50 && dialog != null && dialog.isShowing()){
			// Shows a 10-second countdown after 50 seconds: second 53.4 gives 10 - 3 = 7, so the
			// drawable is chat_time7, and at 60 the name is chat_time0.
			int resId = context.getResources().getIdentifier("chat_time" + (10 - (int)(second-50)), "drawable", context.getPackageName());
			centerImage.setImageResource(resId);
		}
	}

	
}
