package com.neusoft.snap.activities.task;

import com.neusoft.snap.views.wheelview.OnWheelChangedListener;
import com.neusoft.snap.views.wheelview.WheelView;

class YearWheelChangeListener implements OnWheelChangedListener {

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        // Wrapping from index 11 to 0 moves selectedYear forward one, and 0 to 11 moves it back.
        // unusedFlag blocks both.
        if (oldIndex == 11 && newIndex == 0) {
            if (!activity.unusedFlag)
                activity.selectedYear++;
        } else if (oldIndex == 0 && newIndex == 11)
            if (!activity.unusedFlag)
                activity.selectedYear--;
    }


    final TaskDetailInfoActivity activity;

    YearWheelChangeListener(TaskDetailInfoActivity detailActivity) {
        activity = detailActivity;
    }
}
