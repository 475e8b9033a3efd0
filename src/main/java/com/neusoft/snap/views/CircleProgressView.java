/*
 * The arc is recomputed from progress on every draw. setProgress and setRingColor only store the
 * value and invalidate, which is what lets a property animator drive them.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.snap.SnapApplication;

/**
 * 环形进度条: an arc of progress / SnapApplication.maxProgress of a full turn, drawn from the top.
 * progress and ringColor are animated by property name.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, so 9 px at density 3.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFB400);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke so the ring stays inside the view.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 with maxProgress
        // 100 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(rect, -90, 360 * progress / SnapApplication.maxProgress, false, paint);
    }
}
