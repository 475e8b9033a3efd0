/*
 * Lays its children out as full-size pages placed side by side and moves between them with a
 * sideways drag. onInterceptTouchEvent takes a gesture only after the finger has moved sideways
 * past the touch slop, so taps and short moves still reach the children. onTouchEvent then scrolls
 * with the finger, clamped between the first and last page, and on release starts the Scroller
 * toward the nearest page. computeScroll plays that animation out frame by frame. The two touch
 * methods share downX and lastX.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 分屏容器: each child fills the view and the children sit side by side; a sideways swipe scrolls
 * and the release snaps to the nearest screen.
 */
public class Workspace extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured at exactly the container's size, so each page fills the whole
        // view.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans [i*w, (i+1)*w); with w = 720 the third child runs from 1440 to 2160
            // and is shown by scrolling to 1440.
            child.layout(i * w, 0, (i + 1) * w, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Sets lastX as well as downX, because after interception onTouchEvent may never see
            // this DOWN and needs lastX for its first move delta.
            downX = lastX = ev.getX();
        }
        // Only horizontal travel counts: with a slop of 16 px, a 10 px sideways move leaves the
        // gesture with the child.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The scroll range ends at the left edge of the last page; with three 720 px pages
                // the maximum is 1440, and with one page it is 0.
                int max = Math.max(0, (getChildCount() - 1) * width);
                // A finger moving left (lastX greater than the new x) increases scrollX, so the
                // content follows the finger.
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX()))), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest page: with width 720, a scrollX of 1000 gives
                // (1000+360)/720 = 1 and snaps to 720, while 1100 gives 2 and snaps to 1440. A
                // zero width maps to page 0 and avoids dividing by zero.
                int screen = width == 0 ? 0 : (getScrollX() + width / 2) / width;
                scroller.startScroll(getScrollX(), 0, screen * width - getScrollX(), 0, 300);
                // The redraw calls computeScroll, which starts stepping the snap animation.
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs; each step scrolls and requests
        // another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
