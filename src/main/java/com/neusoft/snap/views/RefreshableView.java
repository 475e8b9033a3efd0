package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHeaderView;

/**
 * 下拉刷新布局 around one list: a PtrFrameLayout with its own header that calls
 * OnRefreshListener.onRefresh() on each refresh, until finishRefreshing().
 */
public class RefreshableView extends PtrFrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PtrHeaderView header = new PtrHeaderView(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    /** id named the list whose refresh time was kept; nothing is kept now. */
    public void setOnRefreshListener(final OnRefreshListener listener, int id) {
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh();
            }
        });
    }

    public void finishRefreshing() {
        refreshComplete();
    }
}
