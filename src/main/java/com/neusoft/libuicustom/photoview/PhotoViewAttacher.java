/*
 * Gives an ImageView zoom and pan by driving its image matrix from touch gestures. apply() builds
 * the drawn matrix as a fit-to-view base matrix followed by the user's zoom matrix, then shifts it
 * so the picture stays over the view. Every gesture edits the zoom matrix and then calls apply().
 * Touches go to both a scale detector and a gesture detector, and the zoom level decides whether
 * the parent may take the touch stream. update() refits and resets zoom, and runs again whenever
 * the view's size changes.
 */
package com.neusoft.libuicustom.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch or double tap to zoom (1x to 3x), drag to move a zoomed
 * picture, single tap and long press reported to listeners. Call update() after the drawable
 * changes.
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, View.OnLayoutChangeListener, ScaleGestureDetector.OnScaleGestureListener {
    public interface OnPhotoTapListener {
        /** x and y are the tap's place in the picture, from 0 to 1. */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    /**
     * Upper zoom bound relative to the fitted size; onScale holds the lower bound at 1.
     */
    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    /**
     * Drawable-to-view fit, recomputed only by update().
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, holding only uniform scale and translation, so its MSCALE_X value is the
     * zoom level.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Base then zoom, plus the edge correction; what the view draws and what getDisplayRect maps
     * through.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // MATRIX scale type is needed for setImageMatrix to take effect; any touch listener the
        // view had is replaced.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** Fits the current drawable into the view, centred, and drops any zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        zoomMatrix.reset();
        // Before layout (width 0), or with a drawable lacking an intrinsic size, base stays
        // identity; onLayoutChange calls update again once the size is known.
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the zoomed picture over the view (centred where it is smaller), then shows it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            int w = imageView.getWidth(), h = imageView.getHeight();
            // E.g. view 1000 wide, picture 600 wide at left 100: it is centred, so dx = 200 - 100
            // = 100. Picture 2000 wide at left 50: dx = -50 pulls its left edge to the view's. At
            // left -1500 (right 500): dx = 500 pushes its right edge to the view's right.
            float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left : Math.min(0, -rect.left) + Math.max(0, w - rect.right);
            float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top : Math.min(0, -rect.top) + Math.max(0, h - rect.bottom);
            // Added to zoomMatrix too, so the correction carries into the next gesture.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Above 1x the parent is kept from intercepting, so drags pan the picture; at 1x the
        // parent may take them for its own scrolling.
        v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        // Consumes every event, so click listeners set on the view itself get nothing; long press
        // is offered through setOnLongClickListener here instead.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits; a relayout at the same size keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Clamps the resulting zoom to 1..3 and turns it back into a relative factor: at 2.5 with
        // a gesture factor of 1.5, 3.75 clamps to 3, so factor is 1.2. Both getScale calls read
        // the zoom before postScale.
        float factor = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor())) / getScale();
        zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        apply();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The detector reports previous minus current position, hence the negation; apply() then
        // cancels any move that would open a gap, so at 1x a fitting picture stays put.
        zoomMatrix.postTranslate(-distanceX, -distanceY);
        apply();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // When zoomed, the factor 1/scale returns to 1x (3x gives 1/3); otherwise it doubles
        // around the tapped point.
        float factor = getScale() > 1.01f ? 1f / getScale() : 2f;
        zoomMatrix.postScale(factor, factor, e.getX(), e.getY());
        apply();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Fires only once a double tap is ruled out, because the detector also takes this object
        // as its double-tap listener.
        if (photoTapListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null && rect.contains(e.getX(), e.getY())) {
                // E.g. picture shown from x 100 to 900 and a tap at 500 gives x = 0.5.
                photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
            } else {
                photoTapListener.onOutsidePhotoTap();
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (longClickListener != null) {
            longClickListener.onLongClick(imageView);
        }
    }
}
