/*
 * Adds pull-to-refresh and load-more to a ListView. Touch moves in onTouchEvent resize a header
 * view or arm the footer, and finger release decides whether to start a refresh or a load. A
 * footer tap also starts a load, as does, with auto-load on, the scroll stopping at the end. The
 * refreshing and loading flags keep each from starting twice and stop a load from starting during
 * a refresh; only stopRefresh / stopLoadMore clear them.
 */
package com.neusoft.libuicustom.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.R;

/**
 * ListView with pull-down to refresh and load-more at its end (a tap on the footer, a pull up, or
 * on reaching the end when auto-load is on). The listener does the loading and then calls
 * stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel per header pixel: a 90 px drag grows the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;
    private IXListViewListener listener;
    private View header;
    private View footer;
    private int headerHeight;
    /**
     * -1 means no previous touch position is recorded.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * Set by an upward pull at the end; the load starts only on release.
     */
    private boolean pullUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.vw_header, this, false);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // Header and footer are unselectable list items, so getCount and the positions include
        // them.
        addHeaderView(header, null, false);
        setHeaderHeight(0);
        footer = inflater.inflate(R.layout.vw_footer, this, false);
        footer.setOnClickListener(this);
        addFooterView(footer, null, false);
        // Set through super; a later setOnScrollListener call on this list replaces it and
        // auto-load stops.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        ((ViewGroup) footer).getChildAt(0).setVisibility(enable ? View.VISIBLE : View.GONE);
        setFooterState(false);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        ((TextView) header.findViewById(R.id.header_hint_time)).setText(time);
    }

    /** Shows the refreshing header and asks the listener to refresh, as a full pull would. */
    public void autoRefresh() {
        // Sized before refreshing is set, so this call shows state 0 and startRefresh then
        // switches to 2.
        setHeaderHeight(headerHeight);
        startRefresh();
    }

    public void stopRefresh() {
        // Cleared before the height call so that setHeaderHeight resets the header to state 0.
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        setFooterState(false);
    }

    /** Ends a load-more in progress and offers load-more again. */
    public void resetLoadMore() {
        stopLoadMore();
        setPullLoadEnable(true);
    }

    private void startRefresh() {
        if (pullRefreshEnable && !refreshing) {
            refreshing = true;
            setHeaderState(2);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    private void startLoadMore() {
        // No load starts while a refresh runs or while one is already running.
        if (pullLoadEnable && !loading && !refreshing) {
            loading = true;
            footer.findViewById(R.id.footer_progressbar).setVisibility(View.VISIBLE);
            footer.findViewById(R.id.footer_hint_text).setVisibility(View.GONE);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // ListView measures a child of height 0 at its full height, so 1 pixel stands for closed
        params.height = Math.max(height, 1);
        header.setLayoutParams(params);
        // While refreshing, the header keeps its refreshing look whatever its height.
        if (!refreshing) {
            // Ready to refresh only once pulled past the full header height.
            setHeaderState(height > headerHeight ? 1 : 0);
        }
    }

    /** 0 pull to refresh, 1 release to refresh, 2 refreshing. */
    private void setHeaderState(int state) {
        header.findViewById(R.id.header_arrow).setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        header.findViewById(R.id.header_arrow).setRotation(state == 1 ? 180 : 0);
        header.findViewById(R.id.header_progressbar).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        ((TextView) header.findViewById(R.id.header_hint_text)).setText(state == 0 ? R.string.header_hint_refresh_normal
                : state == 1 ? R.string.header_hint_refresh_ready : R.string.header_hint_refresh_loading);
    }

    private void setFooterState(boolean ready) {
        footer.findViewById(R.id.footer_progressbar).setVisibility(View.GONE);
        TextView hint = (TextView) footer.findViewById(R.id.footer_hint_text);
        hint.setVisibility(View.VISIBLE);
        hint.setText(ready ? R.string.footer_hint_load_ready : R.string.footer_hint_load_normal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            // The first event seen may be a MOVE with no DOWN before it, so seeding here makes its
            // delta 0.
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Resizes the header when the list is at the top and either the header is open or
                // the finger moves down, so an upward move closes an open header before the list
                // scrolls.
                if (pullRefreshEnable && getFirstVisiblePosition() == 0
                        && (header.getHeight() > 1 || deltaY > 0)) {
                    setHeaderHeight((int) (header.getHeight() + deltaY / PULL_RATIO));
                    // Keeps the list pinned to its top while the header grows.
                    setSelection(0);
                } else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    pullUp = true;
                    setFooterState(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && header.getHeight() > 0) {
                    // A release past the full height starts a refresh; the header then snaps to
                    // full height while refreshing, and closes otherwise.
                    if (header.getHeight() > headerHeight) {
                        startRefresh();
                    }
                    setHeaderHeight(refreshing ? headerHeight : 0);
                }
                if (pullUp) {
                    pullUp = false;
                    startLoadMore();
                }
                break;
        }
        // The list still scrolls on the same events.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto-load when scrolling stops with the footer visible.
        if (autoLoadEnable && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
