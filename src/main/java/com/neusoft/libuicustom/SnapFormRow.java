/*
 * Lays out a form row with a label, a text and an optional right image, using one of three layouts
 * picked by the formRowLayout attribute. initViews inflates the layout into this view, looks up
 * the children by id and then applies the attributes, so the lookups happen before any setter
 * touches them. Tag, clickability and the click listener are forwarded to the inner root view
 * rather than kept on this one. setEnabled keeps them in step with the enabled flag while
 * switching the right image between its normal and disabled drawables.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SnapFormRow extends RelativeLayout {
    protected ViewGroup rootLayout;
    protected View rightLayout;
    protected ImageView rightImage;
    protected TextView labelView;
    protected TextView textView;
    /**
     * Shown in place of rightImageDrawable while the row is disabled.
     */
    private Drawable disabledRightImage = null;
    private Drawable rightImageDrawable = null;
    /**
     * Stored so setEnabled can attach it while enabled and drop it while disabled.
     */
    OnClickListener clickListener = null;

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setRightImage(Drawable img) {
        rightImageDrawable = img;
        rightImage.setImageDrawable(img);
    }

    public SnapFormRow(Context context, AttributeSet attrs, int defStyleAttr) {
        // The style argument is ignored; this delegates to the two-argument constructor.
        this(context, attrs);
    }

    public SnapFormRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SnapFormRow(Context context) {
        super(context);
        initViews(context, null);
    }

    /**
     * 通过"layout"属性加载布局文件
     */
    private void inflateLayout(Context context, AttributeSet attrs) {
        int layoutId = R.layout.snap_widget_form_row;//默认布局文件
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SnapFormRow);
            String layoutName = typedArray.getString(R.styleable.SnapFormRow_formRowLayout);
            // 根据“layout”属性加载不同布局
            if ("oneline_label_text".equals(layoutName)) {
                layoutId = R.layout.snap_widget_form_row_oneline_label_text;
            } else if ("oneline_text_label".equals(layoutName)) {
                layoutId = R.layout.snap_widget_form_row_oneline_text_label;
            }
            typedArray.recycle();
        }

        // Attaching to this view makes the inflated views its children, ready for findViewById.
        LayoutInflater.from(context).inflate(layoutId, this);
    }

    /**
     * 初始化各个具体的控件
     */
    private void initViews(Context context, AttributeSet attrs) {
        inflateLayout(context, attrs);
        // Every layout must hold these ids; a missing one leaves its field null.
        rightLayout = findViewById(R.id.right_layout);
        rightImage = (ImageView) findViewById(R.id.right_image);
        labelView = (TextView) findViewById(R.id.tv_label);
        textView = (TextView) findViewById(R.id.tv_text);
        rootLayout = (ViewGroup) findViewById(R.id.root);

        applyAttributes(context, attrs);
    }

    /**
     * 初始化样式属性
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SnapFormRow);

            String text = typedArray.getString(R.styleable.SnapFormRow_formRowLabel);
            labelView.setText(text);
            text = typedArray.getString(R.styleable.SnapFormRow_formRowText);
            textView.setText(text);
            rightImageDrawable = typedArray.getDrawable(R.styleable.SnapFormRow_formRowRightImage);
            disabledRightImage = typedArray.getDrawable(R.styleable.SnapFormRow_formRowRightImageDisabled);
            // setEnabled runs next and also sets rootLayout's clickability from the enabled value,
            // so that value decides clickability once this block ends.
            setClickable(typedArray.getBoolean(R.styleable.SnapFormRow_formRowClickable, true));
            setEnabled(typedArray.getBoolean(R.styleable.SnapFormRow_formRowEnabled, true));

            typedArray.recycle();
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // rootLayout stays null until initViews has run, so earlier calls do nothing; this view's
        // own clickable flag is never changed here.
        if (rootLayout != null) {
            rootLayout.setClickable(clickable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // With no normal image, the right area is hidden in both states. A null disabledRightImage
        // clears the image while disabled.
        if (enabled) {
            if (rightImageDrawable != null) {
                rightImage.setImageDrawable(rightImageDrawable);
            } else {
                hideRightLayout();
            }
            // Attaching the stored listener again restores clicks after the row was disabled; the
            // null listener in the disabled branch stops them.
            rootLayout.setOnClickListener(clickListener);
            rootLayout.setClickable(true);
        } else {
            if (rightImageDrawable != null) {
                rightImage.setImageDrawable(disabledRightImage);
            } else {
                hideRightLayout();
            }
            rootLayout.setOnClickListener(null);
            rootLayout.setClickable(false);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        clickListener = l;
        // Reapplying the enabled state attaches the listener only if the row is enabled, so a
        // listener set while disabled waits for setEnabled(true).
        setEnabled(isEnabled());

    }

    /**
     * hide right layout
     */
    public void hideRightLayout() {
        rightLayout.setVisibility(GONE);
    }

    @Override
    public Object getTag() {
        // Before rootLayout exists, tags fall back to this view; afterwards they live on
        // rootLayout, and getTag and setTag use the same rule so they agree on which view holds
        // the tag.
        Object tag = null;
        if (rootLayout != null) {
            tag = rootLayout.getTag();
        } else {
            tag = super.getTag();
        }
        return tag;
    }

    @Override
    public void setTag(final Object tag) {
        if (rootLayout != null) {
            rootLayout.setTag(tag);
        } else {
            super.setTag(tag);
        }
    }
}
