/*
 * Draws displayText in place of the spanned characters, in its own colour and optional size, and
 * carries an arbitrary contact object. The setters only store values and start no re-layout.
 */
package com.neusoft.snap.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * "@姓名" in an input: the covered text is drawn as one block carrying the mentioned contact, so
 * callers can read the contacts back with getSpans.
 */
public class MentionSpan extends ReplacementSpan {
    private Object contact;
    private String displayText = "";
    private int color;
    private float textSize;

    public Object getContact() {
        return contact;
    }

    public void setContact(Object contact) {
        this.contact = contact;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * A textSize of 0, the default, keeps the host text's size.
     */
    private void apply(Paint paint) {
        paint.setColor(color);
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Works on a copy so the host's paint keeps its colour and size for the rest of the line.
        Paint p = new Paint(paint);
        apply(p);
        if (fm != null) {
            // Filling fm from the adjusted paint lets a larger mention size grow the line height.
            p.getFontMetricsInt(fm);
        }
        // The width comes from displayText, not from the covered range, so the shown text can
        // differ from the underlying characters; rounding up keeps the last glyph from being cut.
        return (int) Math.ceil(p.measureText(displayText));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = new Paint(paint);
        apply(p);
        canvas.drawText(displayText, x, y, p);
    }
}
