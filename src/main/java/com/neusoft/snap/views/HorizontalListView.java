/*
 * Puts a horizontal StretchedListView inside the scroll view as its single child and passes
 * adapter calls straight to it, so that row lays out the items.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter items that scrolls sideways.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final StretchedListView row;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new StretchedListView(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public ListAdapter getAdapter() {
        return row.getAdapter();
    }

    public void setAdapter(ListAdapter adapter) {
        row.setAdapter(adapter);
    }
}
