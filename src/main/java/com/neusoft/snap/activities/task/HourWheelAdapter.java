/*
 * Wheel adapter for the 24 hours of a day, labelled from 0: index 0 shows 0 followed by the hour
 * string, and index 23 shows 23. getItemValue returns 0 for every index.
 */
package com.neusoft.snap.activities.task;

import android.content.Context;

import com.neusoft.snap.R;
import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

class HourWheelAdapter extends WheelViewAdapter {

    @Override
    public int getItemsCount() {
        return 24;
    }

    protected int getItemValue(int index) {
        return 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return index + activity.getString(R.string.hour);
    }

    final TaskDetailInfoActivity activity;

    HourWheelAdapter(TaskDetailInfoActivity detailActivity, Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        activity = detailActivity;
    }
}
