/*
 * Wraps a scrolling view built by the subclass and adds it as the frame's content, with a
 * PtrHeaderView as both the header and a state listener. Children inflated from XML inside this
 * layout go into that view when it is a ViewGroup. setOnRefreshListener installs a
 * PtrDefaultHandler, so a pull starts only when the view is scrolled to its top, and starting a
 * refresh calls the listener. onRefreshComplete closes the header.
 */
package com.neusoft.snap.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHeaderView;

/**
 * Pull-to-refresh around a scrolling view made by the subclass; the children written inside it in
 * a layout go into that view.
 */
public abstract class PullToRefreshBase<T extends View> extends PtrFrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs inside the base constructor, before the subclass's own field initialisers, so
        // createRefreshableView can't rely on fields that the subclass declares.
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PtrHeaderView header = new PtrHeaderView(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The wrapped view itself and the header go to the frame; every other child is placed
        // inside the wrapped view, which is how the views written in XML end up in the scrolling
        // view.
        if (refreshableView instanceof ViewGroup && child != refreshableView && !(child instanceof PtrHeaderView)) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            // If the wrapped view isn't a ViewGroup, other children also land in the frame, where
            // onFinishInflate takes the last non-header child as the content.
            super.addView(child, index, params);
        }
    }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        // Replaces any earlier handler; checkCanDoRefresh comes from PtrDefaultHandler.
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh(PullToRefreshBase.this);
            }
        });
    }

    public void onRefreshComplete() {
        // Clears the refreshing state and animates the header shut over durationToCloseHeader.
        refreshComplete();
    }
}
