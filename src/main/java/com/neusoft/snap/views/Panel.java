/*
 * Handle touches drive a small state machine: DOWN measures a closed content if needed and enters
 * ABOUT_TO_ANIMATE, a MOVE past 10 px enters TRACKING and updates the drawing offset, and UP or
 * CANCEL may switch to FLYING and then always posts the animation runnable. dispatchDraw shifts
 * the children by the offset that fits the state. The package-private fields are state shared with
 * PanelAnimationRunnable and PanelAnimationListener.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * 抽屉面板: a handle and a content view (android:handle / android:content, else the first and
 * second child). Tapping the handle slides the content open or shut; dragging it tracks the finger
 * and a release settles at the nearer end, or flings. The content lies after the handle
 * (positions 1 bottom, 3 right) or before it (0 top, 2 left), along the orientation.
 */
public class Panel extends LinearLayout {

    /**
     * READY is idle; handle touches are swallowed without effect while ANIMATING or FLYING.
     */
    enum State {ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING}

    State state = State.READY;
    /**
     * 0 top, 1 bottom, 2 left, 3 right, set once in onFinishInflate from the orientation and the
     * child order.
     */
    int position;
    int orientation;
    int duration = 750;
    /**
     * Last known content size, taken from layout while visible or from a fresh measure on DOWN
     * when shut; closedOffset depends on it.
     */
    int heightSize;
    int widthSize;
    /**
     * Current drawing shift while tracking or flying; only the axis of the orientation is
     * non-zero.
     */
    float offsetX;
    float offsetY;
    float velocity;
    /**
     * True when the gesture began with the content visible, so the slide will close it.
     */
    boolean closing;
    boolean linearFling;
    Interpolator interpolator = new EaseOutQuintInterpolator();
    View content;
    final PanelAnimationListener animationListener = new PanelAnimationListener(this);
    private final Runnable animationRunnable = new PanelAnimationRunnable(this);
    private final int handleId;
    private final int contentId;
    private View handle;
    private VelocityTracker tracker;
    private float downX;
    private float downY;
    /**
     * Offset at the start of the gesture: 0 when open, closedOffset when shut.
     */
    private float startOffset;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two attributes are read back by their index in this array, 0 for the handle and 1
        // for the content.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.handle, android.R.attr.content});
        handleId = a.getResourceId(0, NO_ID);
        contentId = a.getResourceId(1, NO_ID);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without ids, the first child is the handle and the second the content.
        handle = handleId != NO_ID ? findViewById(handleId) : getChildAt(0);
        content = contentId != NO_ID ? findViewById(contentId) : getChildAt(1);
        orientation = getOrientation();
        boolean contentFirst = indexOfChild(content) < indexOfChild(handle);
        // For example, vertical with the content after the handle gives 0 + 1 = 1 (bottom), and
        // horizontal with the content first gives 2 + 0 = 2 (left).
        position = (orientation == VERTICAL ? 0 : 2) + (contentFirst ? 0 : 1);
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(event);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sizes refresh only while the content is visible, so a hidden content keeps its old size
        // until the next DOWN measures it.
        if (content.getVisibility() == VISIBLE) {
            heightSize = content.getHeight();
            widthSize = content.getWidth();
        }
    }

    /** The offset of the content when shut: toward the outer edge, its full size away. */
    private float closedOffset() {
        float size = orientation == VERTICAL ? heightSize : widthSize;
        // A top panel (position 0) 200 px tall is shut at -200, a bottom one at +200.
        return position == 0 || position == 2 ? -size : size;
    }

    private boolean onHandleTouch(MotionEvent event) {
        if (state == State.ANIMATING || state == State.FLYING) {
            return true;
        }
        // Raw screen distance along the sliding axis since DOWN; on DOWN itself it uses the
        // previous origin and is unused.
        float d = orientation == VERTICAL ? event.getRawY() - downY : event.getRawX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                tracker = VelocityTracker.obtain();
                tracker.addMovement(event);
                // A content that is not visible may have no current size, so opening measures it
                // first: a vertical panel fixes its width to the panel's and leaves the height
                // free, a horizontal one the reverse.
                closing = content.getVisibility() == VISIBLE;
                if (!closing) {
                    int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    content.measure(orientation == VERTICAL ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY) : free,
                            orientation == VERTICAL ? free : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                    heightSize = content.getMeasuredHeight();
                    widthSize = content.getMeasuredWidth();
                }
                startOffset = closing ? 0 : closedOffset();
                // Made visible at once, but while ABOUT_TO_ANIMATE dispatchDraw holds it at the
                // closed offset, so it doesn't flash fully open.
                content.setVisibility(VISIBLE);
                state = State.ABOUT_TO_ANIMATE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracker == null) {
                    break;
                }
                tracker.addMovement(event);
                // A 10 px slop tells a tap from a drag; once TRACKING, every move updates the
                // offset.
                if (state == State.TRACKING || Math.abs(d) > 10) {
                    state = State.TRACKING;
                    float closed = closedOffset();
                    // Clamps startOffset + d between 0 and closed, whatever the sign of closed:
                    // with closed -200 and start 0, d -250 gives -200 and d +30 gives 0.
                    float offset = Math.max(Math.min(startOffset + d, Math.max(0, closed)), Math.min(0, closed));
                    offsetX = orientation == VERTICAL ? 0 : offset;
                    offsetY = orientation == VERTICAL ? offset : 0;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracker == null) {
                    break;
                }
                tracker.addMovement(event);
                // Velocity is in px per second; the tracker is then recycled and cleared, so a
                // stray MOVE or UP after this is ignored.
                tracker.computeCurrentVelocity(1000);
                float v = orientation == VERTICAL ? tracker.getYVelocity() : tracker.getXVelocity();
                tracker.recycle();
                tracker = null;
                // Only a drag faster than 500 px/s becomes a fling; a tap or a slow drag leaves
                // the state at ABOUT_TO_ANIMATE or TRACKING for the posted runnable.
                if (state == State.TRACKING && Math.abs(v) > 500) {
                    state = State.FLYING;
                    velocity = v;
                }
                // Posting runs the runnable on a later turn of the message loop, after this event
                // has been handled.
                post(animationRunnable);
                break;
        }
        // The event is always consumed, so the handle's own touch and click handling never runs.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (state == State.TRACKING || state == State.FLYING) {
            canvas.translate(offsetX, offsetY);
        } else if (state == State.ABOUT_TO_ANIMATE && !closing) {
            float closed = closedOffset();
            canvas.translate(orientation == VERTICAL ? 0 : closed, orientation == VERTICAL ? closed : 0);
        }
        super.dispatchDraw(canvas);
    }

    /** After each slide the handle shows, through its selected state, whether the panel is open. */
    void finishAnimation() {
        handle.setSelected(!closing);
    }
}
