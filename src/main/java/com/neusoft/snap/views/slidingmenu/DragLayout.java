/*
 * Slides the layout's last child to the right over the children beneath it, using a
 * ViewDragHelper. Touch events go to the helper. It captures only mainView, keeps its left edge
 * within 0 to range and reports each new position. The layout stores that position in mainLeft and
 * passes the fraction open to the listener. A release, or a call to open, closeMenu or toggleMenu,
 * starts a settle animation that computeScroll advances frame by frame. onLayout reapplies
 * mainLeft so a relayout does not snap the main view back to 0, and opened makes onOpen and
 * onClose fire once at each exact end.
 */
package com.neusoft.snap.views.slidingmenu;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: the first child is the menu, the last the main view. Dragging the main view to the
 * right uncovers the menu (up to 60% of the width); a release opens or closes it by fling or by
 * how far it went. The listener hears every move as a fraction open, and each open and close.
 */
public class DragLayout extends FrameLayout {

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    /**
     * Drives capture, clamping and the settle animations of the main view.
     */
    private final ViewDragHelper dragHelper;
    private DragListener dragListener;
    private View mainView;
    /**
     * Farthest the main view may slide, set to 60% of the width in onSizeChanged; zero until the
     * first size arrives.
     */
    private int range;
    /**
     * Current left offset of the main view, kept so onLayout can restore it.
     */
    private int mainLeft;
    /**
     * Whether onOpen was the last event sent, so each end is reported only on arrival and not on
     * every frame spent there.
     */
    private boolean opened;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main view can be grabbed; the children beneath it never move.
                return child == mainView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With width 1000 the range is 600, so a drag to left 750 stays at 600 and a drag
                // to -20 stays at 0.
                return Math.max(0, Math.min(left, range));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
                dispatchDrag();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // && binds tighter than ||, so any rightward fling opens and any leftward fling
                // closes; with no fling the half-way mark decides: range 600 opens at left 301 and
                // closes at left 300.
                if (xvel > 0 || xvel == 0 && mainLeft > range / 2) {
                    open();
                } else {
                    closeMenu();
                }
            }
        });
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least one child; the last one is drawn on top in a FrameLayout and becomes the
        // draggable view.
        mainView = getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        range = (int) (w * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout puts the main view back at 0, so shifting it by mainLeft keeps an open or
        // half-open menu in place.
        mainView.offsetLeftAndRight(mainLeft);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides when a drag starts and then takes the gesture away from the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the view one animation step; posting another frame keeps it going until
        // the view settles.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void dispatchDrag() {
        // Also skips the fraction while range is still zero, so no division by it takes place.
        if (dragListener == null || range == 0) {
            return;
        }
        // For example, range 600 and left 150 give 0.25.
        dragListener.onDrag(mainLeft / (float) range);
        if (mainLeft == range && !opened) {
            opened = true;
            dragListener.onOpen();
        } else if (mainLeft == 0 && opened) {
            opened = false;
            dragListener.onClose();
        }
    }

    public void open() {
        // smoothSlideViewTo returns true when the view still has to move; computeScroll then
        // carries the animation on.
        if (dragHelper.smoothSlideViewTo(mainView, range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void closeMenu() {
        if (dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void toggleMenu() {
        // Any partial opening counts as open, so toggling a half-dragged menu closes it.
        if (mainLeft > 0) {
            closeMenu();
        } else {
            open();
        }
    }
}
