/*
 * Shows one of two stacked images to stand for an on or off state, so the visibility of the open
 * image is the only state it keeps. The constructor reads two optional drawables and an initial
 * status from XML attributes and applies them to the inflated image views. showOpen and showClosed
 * always set the two images to opposite visibilities, and isOpen reads the state back from them.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SnapSwitchButton extends FrameLayout{
	private ImageView openImage;
	private ImageView closeImage;
	/**
	 * Passing null attributes makes the styled-attribute lookup return defaults: no custom
	 * drawables and status 0.
	 */
	public SnapSwitchButton(Context context) {
		this(context, null);
	}
	public SnapSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SnapSwitchButton);
		Drawable switchOpenImage = typedArray.getDrawable(R.styleable.SnapSwitchButton_switchOpenImage);
		Drawable switchCloseImage = typedArray.getDrawable(R.styleable.SnapSwitchButton_switchCloseImage);
		int status = typedArray.getInt(R.styleable.SnapSwitchButton_switchStatus, 0);
		typedArray.recycle();
		View view = LayoutInflater.from(context).inflate(R.layout.snap_widget_switch_button, this);
		openImage = (ImageView) view.findViewById(R.id.iv_switch_open);
		closeImage = (ImageView) view.findViewById(R.id.iv_switch_close);
		if(switchOpenImage != null){
			openImage.setImageDrawable(switchOpenImage);
		}
		if(switchCloseImage != null){
			closeImage.setImageDrawable(switchCloseImage);
		}
		// Only status 1 forces the closed look; any other value makes no call, so the starting
		// visibility is whatever the inflated layout declares.
		if(status == 1){
			showClosed();
		}
	}
	/**
	 * defStyleAttr is not forwarded; this behaves exactly like the two-argument constructor.
	 */
	public SnapSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs);
	}
	
	/**
	 * The state is read back from visibility, so any outside code that changes the open image's
	 * visibility directly also changes what this returns.
	 */
	public boolean isOpen(){
		return  openImage.getVisibility() == View.VISIBLE;
	}
	
	public void setSwitchOpen(boolean isOpen){
		if(isOpen){
			showOpen();
		}else{
			showClosed();
		}
	}

	public void showOpen(){
		openImage.setVisibility(View.VISIBLE);
		closeImage.setVisibility(View.INVISIBLE);
	}
	
	public void showClosed(){
		openImage.setVisibility(View.INVISIBLE);
		closeImage.setVisibility(View.VISIBLE);
	}
}
