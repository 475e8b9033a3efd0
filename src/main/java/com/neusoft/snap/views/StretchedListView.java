/*
 * Builds one child view per adapter item each time refresh() runs, so all items are laid out at
 * once and nothing is recycled. A data set observer is registered with the current adapter. Each
 * child gets a click listener that reports the item's position and id.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that never scrolls: every adapter item is laid out in this LinearLayout, rebuilt
 * whenever the adapter changes.
 */
public class StretchedListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(StretchedListView parent, View view, int position, long id);
    }

    private final StretchedListViewDataObserver observer = new StretchedListViewDataObserver(this);
    private ListAdapter adapter;
    private OnItemClickListener itemClickListener;

    public StretchedListView(Context context) {
        super(context);
    }

    public StretchedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The old adapter is unregistered before the new one is stored, so only the current adapter
     * stays attached to the observer.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    void refresh() {
        removeAllViews();
        // A null adapter leaves the layout empty; each getView call gets a null convertView, so
        // every item view is new.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The id is asked of the adapter at click time, for the position the item
                        // had when it was built.
                        itemClickListener.onItemClick(StretchedListView.this, item, position, adapter.getItemId(position));
                    }
                }
            });
            addView(item);
        }
    }
}
