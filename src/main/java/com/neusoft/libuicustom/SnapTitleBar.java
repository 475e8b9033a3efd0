/*
 * Builds a title bar with a title text and four slots (left, right-left, right-middle and right),
 * each a container holding an image and a text. The constructors inflate the layout, cache its
 * child views in fields and then read XML attributes, which set the title, icons, texts, colours,
 * backgrounds and hide flags. After any image or text change, updateVisibility recomputes a slot:
 * its image and text each show only when they have content, and the container is hidden when
 * neither does. The public setters for view fields only swap the cached reference, and the
 * getter-based helpers then act on the replacement.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SnapTitleBar extends RelativeLayout {
	protected LinearLayout leftLayout;
	protected ImageView leftImage;
	protected TextView leftText;
	protected TextView titleView;
	protected ViewGroup rootLayout;
	protected RelativeLayout rightLeftLayout;
	protected ImageView rightLeftImage;
	protected TextView rightLeftText;
	protected RelativeLayout rightMiddleLayout;
	protected ImageView rightMiddleImage;
	protected TextView rightMiddleText;
	protected RelativeLayout rightLayout;
	protected ImageView rightImage;
	protected TextView rightText;
	protected View bottomLine;
	protected View extraView;

	/**
	 * The one-argument constructor passes null attributes, so loadAttributes skips everything and
	 * each slot keeps the inflated layout's visibility.
	 */
	public SnapTitleBar(Context context) {
		super(context);
		initViews(context, null);
	}

	/**
	 * defStyle is dropped; this behaves as the two-argument constructor.
	 */
	public SnapTitleBar(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public SnapTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	/**
	 * Inflation must come first because every findViewById below looks inside the inflated
	 * content, and loadAttributes needs all these fields set before it runs.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.snap_widget_title_bar,this);
		leftLayout = (LinearLayout) findViewById(R.id.left_layout);
		this.leftImage = (ImageView) findViewById(R.id.left_image);
		this.leftText = (TextView) findViewById(R.id.left_text);
		this.titleView = (TextView) findViewById(R.id.title);
		this.rootLayout = (ViewGroup) findViewById(R.id.root);
		this.rightLeftLayout = (RelativeLayout) findViewById(R.id.right_left_layout);
		this.rightLeftImage = (ImageView) findViewById(R.id.right_left_image);
		this.rightLeftText = (TextView) findViewById(R.id.right_left_text);
		this.rightMiddleLayout = (RelativeLayout) findViewById(R.id.right_middle_layout);
		this.rightMiddleImage = (ImageView) findViewById(R.id.right_middle_image);
		this.rightMiddleText = (TextView) findViewById(R.id.right_middle_text);
		this.rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
		this.rightImage = (ImageView) findViewById(R.id.right_image);
		this.rightText = (TextView) findViewById(R.id.right_text);
		this.bottomLine = findViewById(R.id.bottom_line);
		loadAttributes(context,attrs);
	}

	public void setHeaderSpaceHeight(int height) {
	}

	/**
	 * Images are applied before texts, and each applyText call runs updateVisibility again, so a
	 * slot's final visibility reflects both its image and its text. The hide flags come last and
	 * override that result.
	 */
	private void loadAttributes(Context context,AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SnapTitleBar);
			String titleString = typedArray.getString(R.styleable.SnapTitleBar_titleBarTitle);
			// The title colour is applied only when a non-empty title string is given; a colour
			// without a title is ignored.
			if (titleString != null && titleString.length() > 0) {
				this.titleView.setText(titleString);
				ColorStateList titleColor = typedArray.getColorStateList(R.styleable.SnapTitleBar_titleBarTitleColor);
				if (titleColor != null) {
					this.titleView.setTextColor(titleColor);
				}
			}
			String titleGravity = typedArray.getString(R.styleable.SnapTitleBar_titleBarTitleGravity);
			// Only the exact value "center" is matched. The LEFT_OF and RIGHT_OF rules are removed
			// only on API 17 and later, because removeRule exists only from that level.
			// CENTER_IN_PARENT is then added, and the params are set again so the change takes
			// effect.
			if (titleGravity != null && titleGravity.equals("center")) {
				titleView.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					titleViewParams.removeRule(RelativeLayout.LEFT_OF);
					titleViewParams.removeRule(RelativeLayout.RIGHT_OF);
				}
				titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				titleView.setLayoutParams(titleViewParams);
			}
			Drawable leftImageDrawable = typedArray.getDrawable(R.styleable.SnapTitleBar_titleBarLeftImage);
			if (leftImageDrawable != null) {
				applyImage(leftLayout, leftText, leftImage,leftImageDrawable);
			}
			Drawable rightLeftImageDrawable = typedArray.getDrawable(R.styleable.SnapTitleBar_titleBarRightLeftImage);
			if (rightLeftImageDrawable != null) {
				applyImage(rightLeftLayout, rightLeftText, rightLeftImage,rightLeftImageDrawable);
			}
			Drawable rightMiddleImageDrawable = typedArray.getDrawable(R.styleable.SnapTitleBar_titleBarRightMiddleImage);
			
			if (rightMiddleImageDrawable != null) {
				applyImage(rightMiddleLayout, rightMiddleText, rightMiddleImage,rightMiddleImageDrawable);
			}
			Drawable rightImageDrawable = typedArray.getDrawable(R.styleable.SnapTitleBar_titleBarRightImage);
			if (rightImageDrawable != null) {
				applyImage(rightLayout, rightText, rightImage, rightImageDrawable);
			}
			// applyText runs even when a text attribute is missing. setText(null) leaves the text
			// empty, so a slot with neither text nor image ends up GONE.
			String leftString = typedArray.getString(R.styleable.SnapTitleBar_titleBarLeftText);
			ColorStateList leftTextColors = typedArray.getColorStateList(R.styleable.SnapTitleBar_titleBarLeftTextColor);
			applyText(leftLayout, leftText, leftImage, leftString,leftTextColors);
			String rightLeftString = typedArray.getString(R.styleable.SnapTitleBar_titleBarRightLeftText);
			ColorStateList rightLeftTextColors = typedArray.getColorStateList(R.styleable.SnapTitleBar_titleBarRightLeftTextColor);
			applyText(rightLeftLayout, rightLeftText, rightLeftImage,rightLeftString, rightLeftTextColors);
			String rightMiddleString = typedArray.getString(R.styleable.SnapTitleBar_titleBarRightMiddleText);
			ColorStateList rightMiddleTextColors = typedArray.getColorStateList(R.styleable.SnapTitleBar_titleBarRightMiddleTextColor);
			applyText(rightMiddleLayout, rightMiddleText, rightMiddleImage,rightMiddleString, rightMiddleTextColors);
			String rightString = typedArray.getString(R.styleable.SnapTitleBar_titleBarRightText);
			ColorStateList rightTextColors = typedArray.getColorStateList(R.styleable.SnapTitleBar_titleBarRightTextColor);
			applyText(rightLayout, rightText, rightImage, rightString,rightTextColors);
			Drawable background = typedArray.getDrawable(R.styleable.SnapTitleBar_titleBarBackground);
			if (background != null) {
				// setBackground exists only from API 16, so older devices use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					rootLayout.setBackground(background);
				} else {
					rootLayout.setBackgroundDrawable(background);
				}
			}
			Drawable bottomLineBackground = typedArray.getDrawable(R.styleable.SnapTitleBar_titleBarBottomLineBackground);
			if (bottomLineBackground != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					bottomLine.setBackground(bottomLineBackground);
				} else {
					bottomLine.setBackgroundDrawable(bottomLineBackground);
				}
			}
			// These flags are read after the text and image passes, so they hide a slot even when
			// it has content. Only the left and right slots have such a flag.
			Boolean isHideLeftImage = typedArray.getBoolean(R.styleable.SnapTitleBar_titleBarHideLeftImage,false);
			if (isHideLeftImage != null && isHideLeftImage) {
				hideGroup(leftLayout);
			}
			Boolean isHideRightImage = typedArray.getBoolean(R.styleable.SnapTitleBar_titleBarHideRightImage,false);
			if (isHideRightImage != null && isHideRightImage) {
				hideGroup(rightLayout);
			}
			typedArray.recycle();
		}
	}
	
	/**
	 * 设置图标
	 * @param group
	 * @param textView
	 * @param imageView
	 * @param drawable
	 */
	public void applyImage(ViewGroup group,TextView textView,ImageView imageView,Drawable drawable) {
		// A null drawable leaves the current image in place, so this cannot clear an icon; it only
		// refreshes visibility.
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
		updateVisibility(group, textView, imageView);
	}

	/**
	 * 设置导航条左侧的图标
	 * @param drawable
	 */
	public void setLeftLayoutDrawable(Drawable drawable) {
		// This goes through the getters, so if setLeftLayout, setLeftText or setLeftImage replaced
		// a reference, the replacement views are the ones updated.
		applyImage( getLeftLayout(), getLeftText(), getLeftImage(),drawable);
	}

	/**
	 * 设置导航条右侧的图标
	 * @param drawable
	 */
	public void setRightLayoutDrawable(Drawable drawable) {
		applyImage( getRightLayout(), getRightText(), getRightImage(), drawable);
	}

	/**
	 * 设置导航条文字
	 * @param group
	 * @param textView
	 * @param imageView
	 * @param textString
	 * @param textColors
	 */
	public void applyText(ViewGroup group,TextView textView,ImageView imageView, String textString, ColorStateList textColors) {
		// A null textColors keeps the view's current colour; the text is always replaced, and null
		// gives empty text.
		textView.setText(textString);
		if (textColors != null) {
			textView.setTextColor(textColors);
		}
		updateVisibility(group, textView, imageView);
	}

	/**
	 * 设置导航条左侧的文字
	 * @param text
	 */
	public void setLeftLayoutText(String text) {
		// The text is set first so updateVisibility sees the new value. For example, passing "" or
		// " " hides the text and, when there is no left image, the whole left slot.
		getLeftText().setText(text);
		updateVisibility(getLeftLayout(), getLeftText(), getLeftImage());
	}

	/**
	 * 设置导航条右侧的文字
	 * @param text
	 */
	public void setRightLayoutText(String text) {
		getRightText().setText(text);
		updateVisibility(  getRightLayout(), getRightText(), getRightImage());
	}

	/**
	 * Text counts as present only when it is non-blank after trimming, and the image counts only
	 * when it has a drawable. Example: text " " with no drawable makes the text GONE, the image
	 * GONE and the group GONE; text "Back" with no drawable shows the text, hides the image and
	 * shows the group.
	 */
	private void updateVisibility(ViewGroup group,TextView textHolder,ImageView imageHolder) {
		boolean isVisable = false;
		String text = textHolder.getText().toString();
		Drawable drawable = imageHolder.getDrawable();
		if (text != null && !"".equals(text.trim())) {
			textHolder.setVisibility(View.VISIBLE);
			isVisable = true;
		} else {
			textHolder.setVisibility(View.GONE);
		}
		if (drawable != null) {
			imageHolder.setVisibility(View.VISIBLE);
			isVisable = true;
		} else {
			imageHolder.setVisibility(View.GONE);
		}
		if (isVisable) {
			showGroup(group);
		} else {
			hideGroup(group);
		}
	}

	public void hideGroup(ViewGroup group) {
		group.setVisibility(View.GONE);
	}

	public void showGroup(ViewGroup group) {
		group.setVisibility(View.VISIBLE);
	}

	/**
	 * This sets the right slot directly; a later text or image update on that slot runs
	 * updateVisibility and can show it again.
	 */
	public void hideRightLayout() {
		rightLayout.setVisibility(View.GONE);
	}

	public void showRightLayout() {
		rightLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Listeners go on the slot containers, so a tap anywhere in the slot, on its image or its
	 * text, reaches the same listener.
	 */
	public void setLeftLayoutClickListener(OnClickListener l) {
		leftLayout.setOnClickListener(l);
	}

	public void setRightLeftLayoutClickListener(OnClickListener l) {
		rightLeftLayout.setOnClickListener(l);
	}

	public void setRightMiddleLayoutClickListener(OnClickListener l) {
		rightMiddleLayout.setOnClickListener(l);
	}

	public void setRightLayoutClickListener(OnClickListener l) {
		rightLayout.setOnClickListener(l);
	}

	public void setTitle(String titleString) {
		this.titleView.setText(titleString);
	}

	/**
	 * The colour goes to the inner root view rather than to this view itself, so it matches where
	 * the titleBarBackground attribute is applied.
	 */
	@Override
	public void setBackgroundColor(int color) {
		rootLayout.setBackgroundColor(color);
	}

	/**
	 * Only the container's enabled flag is read or changed; its image and text children keep their
	 * own enabled state.
	 */
	public boolean isRightLayoutEnabled() {
		return rightLayout.isEnabled();
	}

	public void setRightLayoutEnabled(boolean enabled) {
		rightLayout.setEnabled(enabled);
	}

	public boolean isLeftLayoutEnabled() {
		return leftLayout.isEnabled();
	}

	public void setLeftLayoutEnabled(boolean enabled) {
		leftLayout.setEnabled(enabled);
	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	/**
	 * Only the field reference changes; the new view is not added to the layout, and the inflated
	 * image stays on screen.
	 */
	public void setLeftImage(ImageView leftImage) {
		this.leftImage = leftImage;
	}

	public LinearLayout getLeftLayout() {
		return leftLayout;
	}

	public void setLeftLayout(LinearLayout leftLayout) {
		this.leftLayout = leftLayout;
	}

	public TextView getLeftText() {
		return leftText;
	}

	public void setLeftText(TextView leftText) {
		this.leftText = leftText;
	}

	/**
	 * The text is forced visible even for an empty value, and the container's visibility is not
	 * recomputed, so if the left slot was GONE it stays hidden.
	 */
	public void setLeftTextValue(String value) {
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(value);
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	public void setRightImage(ImageView rightImage) {
		this.rightImage = rightImage;
	}

	public RelativeLayout getRightLayout() {
		return rightLayout;
	}

	public void setRightLayout(RelativeLayout rightLayout) {
		this.rightLayout = rightLayout;
	}

	public TextView getRightText() {
		return rightText;
	}

	public void setRightText(TextView rightText) {
		this.rightText = rightText;
	}

	/**
	 * As with the left text, the view is made visible whatever the value, and the right container
	 * is not shown if it was GONE.
	 */
	public void setRightTextValue(String value) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(value);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}
}
