/*
 * Gives a button a colored background that changes with its state. Every constructor reads one
 * color, from the colorButtonBackgroundColor attribute or a fixed default, and passes it to
 * setBgColor. setBgColor tints the first layer of a layer-drawable resource, wraps it in a state
 * list with a pressed variant, and loads a separate disabled drawable. It then calls setEnabled
 * with the current flag, and the setEnabled override installs whichever of the two drawables fits.
 */
package com.neusoft.libuicustom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class SnapColorButton extends Button {
    StateListDrawable stateDrawable = null;
    Drawable disabledDrawable = null;

    public SnapColorButton(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public SnapColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public SnapColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SnapColorButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Used both when there are no attributes and when the attribute is missing from them.
        int orgcolorInt = Color.parseColor("#fd9654");
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SnapColorButton);
            int colorInt = typedArray.getColor(R.styleable.SnapColorButton_colorButtonBackgroundColor, orgcolorInt);
            typedArray.recycle();
            setBgColor(colorInt);
            return;
        }
        setBgColor(orgcolorInt);
    }

    public void setBgColor(int colorInt) {
        // mutate() gives this button its own drawable state, so tinting the layer does not recolor
        // other views that load the same resource. The resource's first layer must be a
        // GradientDrawable, or the cast fails.
        LayerDrawable bgDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.snap_color_button_bg).mutate();
        GradientDrawable borderDrawbale = (GradientDrawable) bgDrawable.getDrawable(0);
        borderDrawbale.setColor(colorInt);
        stateDrawable = new StateListDrawable();
        // A state list uses the first entry that matches, so order matters. Any pressed state
        // reaches one of the two pressed entries and shows the tab background. A focused but
        // unpressed button matches nothing above the empty entry, so it falls through to the
        // tinted background.
        stateDrawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected,
                        -android.R.attr.state_pressed},
                bgDrawable);
        stateDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_selected,
                        -android.R.attr.state_pressed},
                bgDrawable);

        stateDrawable.addState(new int[]{android.R.attr.state_selected,android.R.attr.state_pressed},
                getResources().getDrawable(R.drawable.snap_common_tab_bg));
        stateDrawable.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(R.drawable.snap_common_tab_bg));
        stateDrawable.addState(new int[]{}, bgDrawable);
        disabledDrawable = getContext().getResources().getDrawable(R.drawable.snap_color_button_bg_disabled);
        // Reapplies the current enabled flag so the new drawables take effect at once, including
        // on later calls with another color.
        setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setBackground(stateDrawable);
        } else {
            setBackground(disabledDrawable);
        }
    }
}
