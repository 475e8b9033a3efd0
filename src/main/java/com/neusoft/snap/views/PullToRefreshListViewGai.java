package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the task, disk and feed screens; its listener type is
 * GaiPullRefreshListener.
 */
public class PullToRefreshListViewGai extends PullToRefreshListView {

    public interface GaiPullRefreshListener extends OnRefreshListener {
    }

    public PullToRefreshListViewGai(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
