/*
 * The constructor widens the right padding by one icon size so text never runs under the icon.
 * onDraw paints the icon inside that padding and onTouchEvent treats a release there as a clear,
 * both only while showsIcon holds.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框: while it has focus and text, a grey circled cross is drawn at the right
 * end; a tap on it clears the text.
 */
public class EditTextWithDel extends EditText {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconSize;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is 18 dp, so 54 px at density 3, and the stroke of the cross is a ninth of
        // that.
        iconSize = (int) (18 * getResources().getDisplayMetrics().density);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + iconSize, getPaddingBottom());
        paint.setStrokeWidth(iconSize / 9f);
    }

    private boolean showsIcon() {
        return isFocused() && length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showsIcon()) {
            float r = iconSize / 2f;
            // Adding the scroll keeps the icon fixed while the text scrolls; the icon fills the
            // first iconSize px of the right padding and leaves the original padding to its right.
            float cx = getScrollX() + getWidth() - getPaddingRight() + r;
            float cy = getScrollY() + getHeight() / 2f;
            paint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            float d = r / 2;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked, and any x inside the whole right padding counts, so the hit
        // area also covers the original padding.
        if (event.getAction() == MotionEvent.ACTION_UP && showsIcon()
                && event.getX() > getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
