/*
 * Wheel adapter for minutes in five-minute steps, with twelve entries from 00 to 55, each followed
 * by the minute string.
 */
package com.neusoft.snap.activities.task;

import android.content.Context;

import com.neusoft.snap.R;
import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

class MinuteWheelAdapter extends WheelViewAdapter {

    @Override
    public int getItemsCount() {
        return 12;
    }

    protected int getItemValue(int index) {
        return 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Indexes 0 and 1 are written out so they keep two digits. From index 2 on, the label is
        // the index times 5: index 2 gives 10 and index 11 gives 55.
        if (index == 0)
            return "00" + activity.getString(R.string.min);
        if (index == 1)
            return "05" + activity.getString(R.string.min);
        else
            return (index * 5) + activity.getString(R.string.min);
    }

    final TaskDetailInfoActivity activity;

    MinuteWheelAdapter(TaskDetailInfoActivity detailActivity, Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        activity = detailActivity;
    }
}
