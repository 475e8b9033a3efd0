package com.neusoft.snap.activities.task;

import android.content.Context;

import com.neusoft.snap.R;
import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

class MonthWheelAdapter extends WheelViewAdapter {

    @Override
    public int getItemsCount() {
        // Twelve months. Labels are 1-based, so index 0 reads 1 plus the month suffix.
        return 12;
    }

    protected int getItemValue(int index) {
        return 0;
    }

    @Override
    protected CharSequence getItemText(int i) {
        return (i + 1) + activity.getString(R.string.month);
    }

    final TaskDetailInfoActivity activity;

    MonthWheelAdapter(TaskDetailInfoActivity taskdetailinfoactivity, Context context, int i, int j) {
        super(context, i, j);
        activity = taskdetailinfoactivity;
    }
}
