/*
 * Workspace filled from a BaseAdapter: setAdapter stores the adapter and adds one view per
 * position, in order. Each view comes from getView with no convertView and no parent. Existing
 * children are not removed first, so each call adds more views.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 功能模块布局
 */
public class BusinessView extends Workspace {
    private BaseAdapter adapter;
    public BusinessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        populateViews();
    }

    private void populateViews() {
        if (adapter != null) {
            int count = adapter.getCount();
            for (int index = 0; index < count; index++) {
                View child = adapter.getView(index, null, null);
                addView(child, index);
            }
        }
    }
}
