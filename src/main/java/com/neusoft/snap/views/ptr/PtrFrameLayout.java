/*
 * Shifts the header and the content down together by offset pixels, with the header sitting just
 * above the content. dispatchTouchEvent sees every gesture. Once the handler allows a pull and the
 * finger moves down, it takes the drag, cancels the child's gesture, and moves offset by the
 * finger's travel divided by resistance. moveTo tracks whether offset has passed the refresh line
 * and tells the registered header views whenever that changes. On release, settle animates to the
 * header's height if a refresh is running, or else closes. refreshComplete clears the refreshing
 * state and animates closed.
 */
package com.neusoft.snap.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器: holds one content view (its child in the layout) and a header set in code. When
 * the handler allows it, pulling the content down reveals the header; a release past the refresh
 * line (header height × ratio) starts a refresh, which ends with refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {
    private View header;
    private View content;
    private PtrHandler handler;
    private final List<PtrHeaderView> headerViews = new ArrayList<PtrHeaderView>();
    /**
     * Finger travel is divided by this value: at 1.7, a 170 px pull moves the content 100 px.
     */
    private float resistance = 1.7f;
    /**
     * The refresh line as a multiple of the header height: a 100 px header has to be pulled 120
     * px.
     */
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    /**
     * Used by settle after a release or an autoRefresh; durationToCloseHeader is used after
     * refreshComplete.
     */
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private boolean overLine;
    /**
     * The current pull distance in pixels, never negative; the layout and the views' positions
     * follow it.
     */
    private float offset;
    private float lastY;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    /** true: refresh as soon as the pull crosses the refresh line, without waiting for release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public void setHeaderView(View view) {
        // The old header is removed first, so only one header is ever laid out.
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrHeaderView headerView) {
        headerViews.add(headerView);
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void autoRefresh() {
        // Posted so that it runs after layout, when the header has the measured height that settle
        // uses as its target.
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    startRefresh();
                    // Slides open to the header's height, if the header is kept, without any pull.
                    settle(durationToClose);
                }
            }
        });
    }

    public void refreshComplete() {
        refreshing = false;
        notifyHeaders();
        // refreshing is already false at this point, so settle animates to 0.
        settle(durationToCloseHeader);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Any child other than the header becomes the content; if there are several, the last
            // one wins.
            if (getChildAt(i) != header) {
                content = getChildAt(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // offset is added to the top padding, so a new layout pass keeps the current pulled
        // position.
        int top = getPaddingTop() + (int) offset;
        if (header != null) {
            // The header's bottom edge meets the content's top edge; at offset 0 the header lies
            // wholly above the view.
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Without a header or content, or while disabled, touches are handled as in a plain
        // ViewGroup.
        if (header == null || content == null || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept even when no child takes it, so the rest of the gesture comes here.
                lastY = e.getY();
                // The child still receives the DOWN, so its taps and its own scrolling keep
                // working.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved down since the last event.
                float dy = e.getY() - lastY;
                lastY = e.getY();
                // A drag continues once it has started; it also catches moves while the header is
                // partly shown, so pushing up closes it; and it starts on a downward move that the
                // handler allows.
                if (dragging || offset > 0 || (dy > 0 && handler != null && handler.checkCanDoRefresh(this, content, header))) {
                    if (!dragging) {
                        dragging = true;
                        if (animator != null) {
                            animator.cancel();
                        }
                        // The child has already received the DOWN and possibly some moves; a
                        // CANCEL copy ends its gesture so it neither scrolls nor clicks.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // moveTo clamps at 0, so pushing back up stops at the closed position while
                    // the drag continues.
                    moveTo(offset + dy / resistance);
                    // With pullToRefresh on, the refresh starts mid-drag the moment overLine turns
                    // true; the refreshing check stops it from starting twice.
                    if (pullToRefresh && !refreshing && overLine) {
                        startRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A release past the line starts a refresh; a release below it only closes the
                    // header.
                    if (!refreshing && overLine) {
                        startRefresh();
                    }
                    // Called after startRefresh, so the target reflects the refresh that may just
                    // have begun.
                    settle(durationToClose);
                    return true;
                }
                break;
        }
        // Events that aren't part of a pull go to the children as usual.
        return super.dispatchTouchEvent(e);
    }

    private void startRefresh() {
        refreshing = true;
        notifyHeaders();
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    /** Slides to the header height while refreshing (if the header is kept), else closes. */
    private void settle(int duration) {
        if (animator != null) {
            animator.cancel();
        }
        // With a 100 px header that is kept during a refresh, the target is 100; otherwise it is
        // 0.
        int target = refreshing && keepHeaderWhenRefresh && header != null ? header.getMeasuredHeight() : 0;
        // Animates from the current offset, so a release at 180 px slides back to 100.
        animator = ValueAnimator.ofFloat(offset, target).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame goes through moveTo, so the headers also hear line changes during
                // the animation.
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(float newOffset) {
        if (header == null || content == null) {
            return;
        }
        newOffset = Math.max(0, newOffset);
        // The difference is taken between truncated values so that fractions accumulate: moving 0
        // to 0.6 shifts nothing, then 0.6 to 1.2 shifts 1 px.
        int delta = (int) newOffset - (int) offset;
        offset = newOffset;
        if (delta != 0) {
            // offsetTopAndBottom moves both views without a new layout pass.
            header.offsetTopAndBottom(delta);
            content.offsetTopAndBottom(delta);
            invalidate();
        }
        // offset > 0 is required, so a zero-height header never counts as past the line while at
        // rest.
        boolean over = offset > 0 && offset >= header.getMeasuredHeight() * ratioOfHeaderHeightToRefresh;
        // Headers are told only when the line state flips, not on every pixel of movement.
        if (over != overLine) {
            overLine = over;
            notifyHeaders();
        }
    }

    private void notifyHeaders() {
        for (PtrHeaderView view : headerViews) {
            view.onStateChanged(overLine, refreshing);
        }
    }
}
