/*
 * Lets the top of a list be stretched by pulling. A FrameLayout added as the list's header view is
 * set to a fixed height: its height when the pull started plus half the finger travel. On release
 * it goes back to WRAP_CONTENT. Only onTouchEvent drives this; lastY, pull and overLine carry one
 * gesture's state between events, and refreshing blocks new pulls from the release that starts a
 * refresh until onRefreshComplete().
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 主页列表: its header (getHeaderLayout) grows while the list is pulled down at the top. The state
 * callback hears the pull start, the crossing of the refresh line and a pull that ends below it; a
 * release past the line calls the refresh callback instead, and no pull starts until
 * onRefreshComplete().
 */
public class PullToZoomListView extends ListView {

    public interface PullToZoomRefreshCallback {
        void onRefresh();
    }

    public interface PullToZoomStateCallback {
        void onPullStart();

        void onReleaseToRefresh();

        void onPullEnd();
    }

    private final FrameLayout headerLayout;
    private final int refreshDistance;
    private PullToZoomRefreshCallback refreshCallback;
    private PullToZoomStateCallback stateCallback;
    private float lastY = -1;
    private int baseHeight;
    private int pull;
    private boolean overLine;
    private boolean refreshing;

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The refresh line is 60dp of pull, which needs about 120dp of finger travel because pull
        // grows by half of each move.
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        headerLayout = new FrameLayout(context);
        addHeaderView(headerLayout);
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setRefresh(PullToZoomRefreshCallback callback) {
        refreshCallback = callback;
    }

    public void setTr(PullToZoomStateCallback callback) {
        stateCallback = callback;
    }

    /**
     * Only clears the flag; the header was already set back to WRAP_CONTENT on the release that
     * began the refresh.
     */
    public void onRefreshComplete() {
        refreshing = false;
    }

    private void setHeaderHeight(int height) {
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getY() - lastY;
                lastY = ev.getY();
                // A pull starts only while the list is at its top, with the header not scrolled
                // above it, and only on a downward move; once pull is above zero, upward moves
                // shrink it here instead of scrolling the list.
                if (!refreshing && getFirstVisiblePosition() == 0 && headerLayout.getTop() >= 0 && (pull > 0 || dy > 0)) {
                    if (pull == 0) {
                        baseHeight = headerLayout.getHeight();
                        if (stateCallback != null) {
                            stateCallback.onPullStart();
                        }
                    }
                    // Example: a 30px move down adds 15; the floor of 1 keeps the pull going until
                    // release, even if the finger returns above its start.
                    pull = Math.max(1, pull + (int) (dy / 2));
                    setHeaderHeight(baseHeight + pull);
                    // Told only on the move that crosses the line; falling back below it just
                    // clears overLine.
                    if (pull >= refreshDistance && !overLine && stateCallback != null) {
                        stateCallback.onReleaseToRefresh();
                    }
                    overLine = pull >= refreshDistance;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pull > 0) {
                    pull = 0;
                    setHeaderHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Past the line, the refresh callback is told and onPullEnd is not; below it,
                    // only onPullEnd is told.
                    if (overLine) {
                        refreshing = true;
                        if (refreshCallback != null) {
                            refreshCallback.onRefresh();
                        }
                    } else if (stateCallback != null) {
                        stateCallback.onPullEnd();
                    }
                    overLine = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
