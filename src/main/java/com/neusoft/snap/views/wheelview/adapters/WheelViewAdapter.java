/*
 * Builds wheel rows from one layout resource. Subclasses give the item count and each row's text,
 * and getItem inflates the layout only when no view is passed in, then rewrites the text view for
 * the requested index.
 */
package com.neusoft.snap.views.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Items of a WheelView: each is the item layout with getItemText in its text view.
 */
public abstract class WheelViewAdapter {
    private final Context context;
    private final int itemResource;
    private final int itemTextResource;

    protected WheelViewAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView) {
        if (convertView == null) {
            // Inflating against a throwaway FrameLayout without attaching gives the row real
            // layout params, which WheelView reads for a fixed row height.
            convertView = LayoutInflater.from(context).inflate(itemResource, new FrameLayout(context), false);
        }
        ((TextView) convertView.findViewById(itemTextResource)).setText(getItemText(index));
        return convertView;
    }
}
