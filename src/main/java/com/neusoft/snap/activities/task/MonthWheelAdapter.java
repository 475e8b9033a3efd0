/*
 * Wheel adapter for the twelve months, labelled 1-based: index 0 shows 1 and index 11 shows 12,
 * each followed by the month string. getItemValue returns 0 for every index.
 */
package com.neusoft.snap.activities.task;

import android.content.Context;

import com.neusoft.snap.R;
import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

class MonthWheelAdapter extends WheelViewAdapter {

    @Override
    public int getItemsCount() {
        return 12;
    }

    protected int getItemValue(int index) {
        return 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return (index + 1) + activity.getString(R.string.month);
    }

    final TaskDetailInfoActivity activity;

    MonthWheelAdapter(TaskDetailInfoActivity detailActivity, Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        activity = detailActivity;
    }
}
