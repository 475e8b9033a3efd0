/*
 * The constructor reads the border attributes into a stroke paint. onDraw rebuilds the clip path
 * from the padded bounds on every draw, lets ImageView draw inside the clip, then strokes the same
 * path as the border.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: draws the image clipped to a circle, or to a rounded rectangle once
 * setRectRoundRadius gives a radius, with an optional border (border_width, border_color).
 */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private Integer roundRadius;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.neusoft.libuicustom.R.styleable.CircleImageView);
        // Width defaults to 0, which turns the border off; the colour defaults to opaque white.
        borderPaint.setStrokeWidth(a.getDimensionPixelSize(com.neusoft.libuicustom.R.styleable.CircleImageView_border_width, 0));
        borderPaint.setColor(a.getColor(com.neusoft.libuicustom.R.styleable.CircleImageView_border_color, 0xFFFFFFFF));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** null keeps the circle; a value draws a rounded rectangle with that radius in px. */
    public void setRectRoundRadius(Integer radius) {
        roundRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The shape is inset by half the stroke because a stroke is centred on its path; with no
        // padding, a 100x100 view and a 4 px border give a rect from 2 to 98 and a circle of
        // radius 48.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half, getPaddingLeft() + w - half, getPaddingTop() + h - half);
        path.reset();
        if (roundRadius == null) {
            // The circle uses the shorter side, so a view that is not square shows a centred
            // circle, not an oval.
            path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
        }
        // save/restore limits the clip to the image; the border is drawn after restore so the
        // outer half of its stroke isn't clipped away.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        // Skipped at width 0, because a stroke width of 0 would draw a one-pixel hairline.
        if (half > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
