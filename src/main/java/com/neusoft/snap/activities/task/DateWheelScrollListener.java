/*
 * Tracks scrolling on the month, day, hour and minute wheels of the task detail screen and copies
 * each settled wheel's position into the activity's selected fields. spareCounter counts the
 * wheels that are still scrolling. Only when it drops back to zero is the chosen time checked and
 * the end-time label rebuilt. While any wheel moves, dateWheelClosable is false, and it becomes
 * true again only if the time is not too early.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.R;
import com.neusoft.snap.views.wheelview.OnWheelScrollListener;
import com.neusoft.snap.views.wheelview.WheelView;

import java.util.Calendar;

class DateWheelScrollListener implements OnWheelScrollListener {
    final TaskDetailInfoActivity activity;

    DateWheelScrollListener(TaskDetailInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // The wheel panel cannot be closed until every scrolling wheel has settled.
        activity.dateWheelClosable = false;
        ++(activity.spareCounter);
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        --(activity.spareCounter);
        if (wheel.equals(activity.monthWheel)) {
            activity.selectedMonth = activity.monthWheel.getCurrentItem();
            // The day is set to 1 before the month changes, because a lenient Calendar still
            // holding day 31 would roll a February into March before getActualMaximum is read.
            activity.finishCalendar.set(Calendar.DAY_OF_MONTH, 1);
            activity.finishCalendar.set(Calendar.YEAR, activity.selectedYear);
            activity.finishCalendar.set(Calendar.MONTH, activity.selectedMonth);
            // This is the number of days in the chosen month, for example 29 for February 2024 or
            // 30 for April.
            int mdays = activity.finishCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (activity.maxDay != mdays) {
                int lastDay = activity.dayWheel.getCurrentItem();
                activity.maxDay = mdays;
                activity.dayWheel.invalidateWheel(true);
                // Day items are zero-based, so item lastDay means day lastDay+1. For example, day
                // 31 moved into a 30-day month is clamped to selectedDay 30.
                if (lastDay + 1 > activity.maxDay) {
                    activity.dayWheel.scroll(activity.maxDay - 1, 50);
                    activity.selectedDay = activity.maxDay;
                }
            }
        } else if (wheel.equals(activity.dayWheel)) {
            // Item 0 of the day wheel is day 1.
            activity.selectedDay = activity.dayWheel.getCurrentItem() + 1;
        } else if (wheel.equals(activity.hourWheel)) {
            activity.selectedHour = activity.hourWheel.getCurrentItem();

        } else if (wheel.equals(activity.minuteWheel)) {
            activity.selectedMinuteIndex = activity.minuteWheel.getCurrentItem();
        }
        // Validation runs only after the last moving wheel stops. The label adds 1 to the
        // zero-based month and shows minutes as index times five, padded below index 2, so index 1
        // shows "05" and index 2 shows "10".
        if (activity.spareCounter == 0) {
            activity.unusedFlag = false;
            // If the pick is too early, resetWheelsToNow runs and dateWheelClosable stays false
            // from the scroll start.
            if (activity.isTimeTooEarly()) {
                activity.resetWheelsToNow();
            } else {
                activity.dateWheelClosable = true;
            }
            // The minute wheel steps in blocks of five minutes
            activity.endTimeText.setText(new StringBuffer().append(activity.selectedYear).append(activity.getString
                    (R.string
                            .year)).append(activity.selectedMonth + 1).append(activity.getString(R.string.month))
                    .append
                            (activity.selectedDay).append(activity.getString(R.string.day)).append(" ").append
                            (activity.selectedHour).append(":").append(activity.selectedMinuteIndex < 2 ? "0" : "").append
                            (activity.selectedMinuteIndex * 5).toString());
        }
    }
}
