/*
 * Supplies a wheel view with twelve fixed items labelled "1" through "12". getItemText adds one to
 * the zero-based index, so index 0 shows "1" and index 11 shows "12", and getItemOffset returns 0
 * for each index.
 */
package com.neusoft.snap.fragments;

import android.content.Context;

import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

class WheelNumberAdapter extends WheelViewAdapter {

    final AssignTaskFragment fragment;

    WheelNumberAdapter(AssignTaskFragment fragment, Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        this.fragment = fragment;
    }

    @Override
    public int getItemsCount() {
        return 12;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return (index + 1) + "";
    }

    protected int getItemOffset(int index) {
        return 0;
    }
}
