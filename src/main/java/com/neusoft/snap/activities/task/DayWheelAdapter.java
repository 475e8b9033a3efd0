/*
 * Wheel adapter whose entry count is read from the activity's maxDay on each call, so a new maxDay
 * changes the length the next time the wheel asks. Labels are 1-based: index 0 shows 1 plus the
 * day string, and index maxDay-1 shows maxDay.
 */
package com.neusoft.snap.activities.task;

import android.content.Context;

import com.neusoft.snap.R;
import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

class DayWheelAdapter extends WheelViewAdapter {

    @Override
    public int getItemsCount() {
        return activity.maxDay;
    }

    protected int getItemValue(int index) {
        return 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return (index + 1) + activity.getString(R.string.day);
    }

    final TaskDetailInfoActivity activity;

    DayWheelAdapter(TaskDetailInfoActivity detailActivity, Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        activity = detailActivity;
    }
}
