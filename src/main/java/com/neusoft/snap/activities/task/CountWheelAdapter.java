/*
 * Wheel adapter with ten fixed entries whose labels come from the activity's remindLabelOf, given
 * the 1-based position as a string. Index 0 asks for "1" and index 9 for "10", and getItemValue
 * returns 0 for every index.
 */
package com.neusoft.snap.activities.task;

import android.content.Context;

import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

class CountWheelAdapter extends WheelViewAdapter {

    @Override
    public int getItemsCount() {
        return 10;
    }

    protected int getItemValue(int index) {
        return 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return activity.remindLabelOf((index + 1) + "");
    }

    final TaskDetailInfoActivity activity;

    CountWheelAdapter(TaskDetailInfoActivity detailActivity, Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        activity = detailActivity;
    }
}
