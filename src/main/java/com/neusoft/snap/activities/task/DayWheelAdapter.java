package com.neusoft.snap.activities.task;

import android.content.Context;

import com.neusoft.snap.R;
import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

class DayWheelAdapter extends WheelViewAdapter {

    @Override
    public int getItemsCount() {
        // Read on every call, so changing maxDay changes the day count the wheel sees.
        return activity.maxDay;
    }

    protected int getItemValue(int index) {
        return 0;
    }

    @Override
    protected CharSequence getItemText(int i) {
        // Labels are 1-based: index 0 reads 1.
        return (i + 1) + activity.getString(R.string.day);
    }

    final TaskDetailInfoActivity activity;

    DayWheelAdapter(TaskDetailInfoActivity taskdetailinfoactivity, Context context, int i, int j) {
        super(context, i, j);
        activity = taskdetailinfoactivity;
    }
}
