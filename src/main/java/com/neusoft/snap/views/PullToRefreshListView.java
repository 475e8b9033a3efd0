package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.snap.views.ptr.PtrHeaderView;

/**
 * 下拉刷新列表: pulling down at the top of the list opens a header row; a release once the header
 * is fully open calls OnRefreshListener.onRefresh() and keeps it open until onRefreshComplete().
 * Scroll listeners set by the owner pass their events on to onScroll / onScrollStateChanged.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final int refreshHeight;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float lastY = -1;
    private int pull;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF888888);
        addHeaderView(header, null, false);
        setPull(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setPull(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The pull is tracked from touches and getFirstVisiblePosition(); nothing to do here.
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void setPull(int height) {
        pull = height;
        // the list keeps the header's view type in its layout params: keep them, or it recycles the header as a row
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        }
        lp.height = Math.max(height, 1);
        header.setLayoutParams(lp);
        header.setText(PtrHeaderView.labelFor(height >= refreshHeight, refreshing));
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
                if (!refreshing && getFirstVisiblePosition() == 0 && (pull > 0 || dy > 0)) {
                    setPull(Math.max(0, pull + (int) (dy / 2)));
                    if (pull > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && pull > 0) {
                    refreshing = pull >= refreshHeight;
                    setPull(refreshing ? refreshHeight : 0);
                    if (refreshing && refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
