/*
 * Slides a surface view over a bottom view in one of four directions; a ViewDragHelper moves the
 * surface, and place() positions it directly. dragDistance is the bottom view's size along the
 * drag axis. It is set on each layout and fixes how far the surface travels when open. notifySwipe
 * tells listeners of start, update, open and close events. releaseSurface picks the resting state
 * after a drag, and computeScroll steps the sliding animation.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动删除行: its first child is the bottom view (the buttons) and its second the surface. Dragging
 * the surface toward the left (drag edge Right) pulls the bottom view out; a release opens or
 * closes it by fling direction, or by how far it was pulled.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Names the side the bottom view is revealed from; the surface moves away from it, so Right
     * moves the surface left.
     */
    public enum DragEdge {Left, Right, Top, Bottom}

    /**
     * PullOut moves the bottom view in with the surface; LayDown leaves it fixed under the
     * surface.
     */
    public enum ShowMode {LayDown, PullOut}

    public interface OnSwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /** Told after every layout, which leaves the row closed, so it can restore the row's state. */
    public interface SwipeOpenCallback {
        void onLayout(SwipeLayout layout);
    }

    final List<OnSwipeListener> swipeListeners = new ArrayList<OnSwipeListener>();
    private final List<SwipeOpenCallback> layoutListeners = new ArrayList<SwipeOpenCallback>();
    private final ViewDragHelper dragHelper;
    /**
     * Right and PullOut are the defaults; both are read at every placement, so a change takes
     * effect on the next layout or move.
     */
    DragEdge dragEdge = DragEdge.Right;
    ShowMode showMode = ShowMode.PullOut;
    /**
     * Set on each layout to the bottom view's measured width for Left and Right, and its height
     * for Top and Bottom.
     */
    int dragDistance;
    private boolean swipeEnabled = true;
    /**
     * Counts notifications since the surface last rested fully open or closed; the first one of a
     * movement fires onStartOpen or onStartClose.
     */
    private int eventCounter;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new SwipeDragHelperCallback(this));
    }

    View getBottomView() {
        return getChildAt(0);
    }

    View getSurfaceView() {
        return getChildAt(1);
    }

    ShowMode getShowMode() {
        return showMode;
    }

    private boolean horizontal() {
        return dragEdge == DragEdge.Left || dragEdge == DragEdge.Right;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void addSwipeListener(OnSwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(SwipeOpenCallback listener) {
        layoutListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With fewer than two children there is no surface or bottom view, so the plain
        // FrameLayout layout is used.
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        dragDistance = horizontal() ? getBottomView().getMeasuredWidth() : getBottomView().getMeasuredHeight();
        // Every layout puts the surface back to closed, which is why the layout listeners are told
        // afterwards.
        place(false);
        for (SwipeOpenCallback listener : layoutListeners) {
            listener.onLayout(this);
        }
    }

    /**
     * Example: with padding 0, dragDistance 120 and edge Right, the open surface sits at left
     * -120, shifted left; closed, it sits at the padding origin.
     */
    private Rect surfaceRect(boolean open) {
        int l = getPaddingLeft();
        int t = getPaddingTop();
        if (open) {
            switch (dragEdge) {
                case Left: l += dragDistance; break;
                case Right: l -= dragDistance; break;
                case Top: t += dragDistance; break;
                default: t -= dragDistance; break;
            }
        }
        return new Rect(l, t, l + getMeasuredWidth(), t + getMeasuredHeight());
    }

    /** Where the bottom view lies while the surface is closed. */
    Rect computeBottomRect(DragEdge edge) {
        // Example for edge Right on a 720px-wide layout with a 120px bottom view: PullOut gives
        // 720..840, just past the right edge, and LayDown gives 600..720, under the surface's
        // right end.
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int r = l + getMeasuredWidth();
        int b = t + getMeasuredHeight();
        boolean side = edge == DragEdge.Left || edge == DragEdge.Right;
        if (showMode == ShowMode.PullOut) {
            switch (edge) {
                case Left: l -= dragDistance; break;
                case Right: l = r; break;
                case Top: t -= dragDistance; break;
                default: t = b; break;
            }
            if (side) {
                r = l + getBottomView().getMeasuredWidth();
            } else {
                b = t + getBottomView().getMeasuredHeight();
            }
        } else {
            switch (edge) {
                case Left: r = l + dragDistance; break;
                case Right: l = r - dragDistance; break;
                case Top: b = t + dragDistance; break;
                default: t = b - dragDistance; break;
            }
        }
        return new Rect(l, t, r, b);
    }

    private void place(boolean open) {
        Rect s = surfaceRect(open);
        getSurfaceView().layout(s.left, s.top, s.right, s.bottom);
        Rect b = computeBottomRect(dragEdge);
        if (showMode == ShowMode.PullOut) {
            // In PullOut the bottom view shifts by as much as the surface has, so when open with
            // edge Right it moves from 720..840 to 600..720.
            b.offset(s.left - getPaddingLeft(), s.top - getPaddingTop());
        }
        getBottomView().layout(b.left, b.top, b.right, b.bottom);
    }

    public void open(boolean smooth, boolean notify) {
        move(true, smooth, notify);
    }

    public void close(boolean smooth, boolean notify) {
        move(false, smooth, notify);
    }

    public void close() {
        close(true, true);
    }

    private void move(boolean open, boolean smooth, boolean notify) {
        if (getChildCount() < 2) {
            return;
        }
        Rect s = surfaceRect(open);
        if (smooth) {
            // A smooth slide only starts the helper here; computeScroll advances it frame by
            // frame, and this method sends no notification.
            dragHelper.smoothSlideViewTo(getSurfaceView(), s.left, s.top);
        } else {
            place(open);
            if (notify) {
                // The surface is already at rest, so listeners get the start event and onOpen or
                // onClose in the same call.
                notifySwipe(s.left, s.top, open);
            }
        }
        invalidate();
    }

    /** No caller watches the bottom view being revealed, so nothing is told here. */
    void notifyReveal(int surfaceLeft, int surfaceTop, int surfaceRight, int surfaceBottom) {
    }

    void notifySwipe(int surfaceLeft, int surfaceTop, int dx, int dy) {
        boolean open;
        switch (dragEdge) {
            // Motion away from the drag edge counts as opening: for Right, a dx of -5 counts as
            // opening.
            case Left: open = dx >= 0; break;
            case Right: open = dx <= 0; break;
            case Top: open = dy >= 0; break;
            default: open = dy <= 0; break;
        }
        notifySwipe(surfaceLeft, surfaceTop, open);
    }

    private void notifySwipe(int surfaceLeft, int surfaceTop, boolean open) {
        if (swipeListeners.isEmpty()) {
            return;
        }
        eventCounter++;
        for (OnSwipeListener l : swipeListeners) {
            if (eventCounter == 1) {
                if (open) {
                    l.onStartOpen(this);
                } else {
                    l.onStartClose(this);
                }
            }
            // Offsets are relative to the padding, so a closed surface reports 0, 0.
            l.onUpdate(this, surfaceLeft - getPaddingLeft(), surfaceTop - getPaddingTop());
        }
        View surface = getSurfaceView();
        Rect opened = surfaceRect(true);
        // Rest positions are read from the surface's actual bounds; reaching either one resets
        // eventCounter, so the next movement starts a new sequence.
        if (surface.getLeft() == getPaddingLeft() && surface.getTop() == getPaddingTop()) {
            eventCounter = 0;
            for (OnSwipeListener l : swipeListeners) {
                l.onClose(this);
            }
        } else if (surface.getLeft() == opened.left && surface.getTop() == opened.top) {
            eventCounter = 0;
            for (OnSwipeListener l : swipeListeners) {
                l.onOpen(this);
            }
        }
    }

    /** A fling opens or closes by its direction; a slow release by whether half is revealed. */
    void releaseSurface(float xvel, float yvel) {
        float v = horizontal() ? xvel : yvel;
        View surface = getSurfaceView();
        int moved = Math.abs(horizontal() ? surface.getLeft() - getPaddingLeft() : surface.getTop() - getPaddingTop());
        boolean toOpen;
        if (v != 0) {
            // Any nonzero velocity decides by direction alone: for Right or Bottom, a negative
            // velocity opens.
            toOpen = (dragEdge == DragEdge.Left || dragEdge == DragEdge.Top) ? v > 0 : v < 0;
        } else {
            // Example: with dragDistance 120, a release at 70px opens, and one at exactly 60px
            // closes, since the test is strictly greater.
            toOpen = moved > dragDistance / 2;
        }
        move(toOpen, true, true);
    }

    void releaseBottomPullOut(float xvel, float yvel) {
        releaseSurface(xvel, yvel);
    }

    void releaseBottomLayDown(float xvel, float yvel) {
        releaseSurface(xvel, yvel);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Posting another animation frame while the helper is still settling keeps
            // smoothSlideViewTo moving.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled layout never intercepts, so its children get the gestures.
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        // The state is read before processing, so the event that ends a drag, such as ACTION_UP,
        // is also turned into a cancel.
        boolean dragged = dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING;
        dragHelper.processTouchEvent(ev);
        if (dragged || dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // A drag is no click: the row's own handling gets a cancel instead.
            getParent().requestDisallowInterceptTouchEvent(true);
            // The cancel is a copy of this event with its action changed, recycled after use; the
            // parent has just been asked not to intercept, so a scrolling list cannot take over
            // the drag.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(ev);
        }
        // Always true while swiping is enabled, so the helper keeps getting the rest of the
        // gesture.
        return true;
    }
}
