package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可缩放图片: fits the image into the view, then drags, pinches and double-tap zooms it through
 * TouchImageViewTouchListener. A single tap reaches the click listener after 300 ms (ClickTask),
 * unless a second tap makes it a double tap.
 */
public class TouchImageView extends ImageView {
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /** 0 none, 1 drag, 2 zoom */
    int mode = 0;
    PointF last = new PointF();
    PointF start = new PointF();
    PointF mid = new PointF();
    PointF lastDelta = new PointF(0, 0);
    float minScale = 1f;
    float maxScale = 3f;
    float saveScale = 1f;
    float oldDist = 1f;
    float velocity = 0;
    float downX;
    float downY;
    float viewWidth;
    float viewHeight;
    float origWidth;
    float origHeight;
    float transX;
    float transY;
    float maxOffsetX;
    float maxOffsetY;
    long lastDragTime = 0;
    long lastClickTime = 0;
    boolean touchReleased;
    Timer clickTimer;
    /** Left null: pinches are handled by the touch listener's own two-finger branch. */
    Object scaleDetector;
    private final float[] values = new float[9];

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        setOnTouchListener(new TouchImageViewTouchListener(this));
    }

    /** Taps reach the click listener only through ClickTask. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    class ClickTask extends TimerTask {
        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    performClick();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Drawable d = getDrawable();
        if (saveScale == 1 && d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Fit the whole image, centred.
            float scale = Math.min(viewWidth / d.getIntrinsicWidth(), viewHeight / d.getIntrinsicHeight());
            origWidth = scale * d.getIntrinsicWidth();
            origHeight = scale * d.getIntrinsicHeight();
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
            setImageMatrix(matrix);
            updateBounds();
        }
    }

    void updateMatrixValues() {
        matrix.getValues(values);
        transX = values[Matrix.MTRANS_X];
        transY = values[Matrix.MTRANS_Y];
    }

    /** How far the scaled image may be moved left and up before an edge comes inside the view. */
    void updateBounds() {
        maxOffsetX = origWidth * saveScale - viewWidth;
        maxOffsetY = origHeight * saveScale - viewHeight;
    }

    void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        fixTranslation();
    }

    /** Keeps an image larger than the view covering it, and a smaller one inside it. */
    void fixTranslation() {
        updateMatrixValues();
        updateBounds();
        matrix.postTranslate(fix(transX, maxOffsetX), fix(transY, maxOffsetY));
        updateMatrixValues();
    }

    private static float fix(float trans, float maxOffset) {
        float min = Math.min(-maxOffset, 0);
        float max = Math.max(-maxOffset, 0);
        return trans < min ? min - trans : trans > max ? max - trans : 0;
    }

    void centerImage() {
        updateMatrixValues();
        updateBounds();
        matrix.postTranslate(maxOffsetX < 0 ? -maxOffsetX / 2 - transX : 0, maxOffsetY < 0 ? -maxOffsetY / 2 - transY : 0);
        updateMatrixValues();
    }

    double distance(PointF a, PointF b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    float spacing(MotionEventWrapper event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    PointF midPoint(MotionEventWrapper event) {
        PointF point = new PointF();
        setMidPoint(point, event);
        return point;
    }

    void setMidPoint(PointF point, MotionEventWrapper event) {
        if (event.getPointerCount() < 2) {
            point.set(event.getX(), event.getY());
        } else {
            point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
    }
}
