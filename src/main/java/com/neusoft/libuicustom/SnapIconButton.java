/*
 * Combines an icon, a title and a SnapColorButton from a fixed layout into one button-like view.
 * init inflates the layout, finds the children and then applies attributes. The iconButtonTitle
 * attribute replaces the layout's title only when present. The iconButtonBackground color, or a
 * fixed default when it is absent, recolors the inner button through setBgColor; without
 * attributes the inner button keeps the color it set for itself.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SnapIconButton extends RelativeLayout {
    private ImageView iconView;
    private SnapColorButton colorButton;
    TextView titleView;

    public SnapIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is ignored; this delegates to the two-argument constructor.
        this(context, attrs);
    }

    public SnapIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SnapIconButton(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        int resId = R.layout.snap_icon_button;
        LayoutInflater.from(context).inflate(resId, this);
        iconView = (ImageView) findViewById(R.id.img_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The layout must declare colorButton as a SnapColorButton, or this cast fails.
        colorButton = (SnapColorButton) findViewById(R.id.colorButton);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SnapIconButton);
            String titleStr = typedArray.getString(R.styleable.SnapIconButton_iconButtonTitle);
            if (titleStr != null) {
                titleView.setText(titleStr);
            }
            final int defaultColor = Color.parseColor("#ffffff");
            int colorInt = typedArray.getColor(R.styleable.SnapIconButton_iconButtonBackground, defaultColor);
            colorButton.setBgColor(colorInt);
            typedArray.recycle();
        }
    }
}
