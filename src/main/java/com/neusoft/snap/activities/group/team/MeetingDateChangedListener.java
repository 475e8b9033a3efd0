/*
 * Copies each date-picker change into the meeting activity's year, month and day fields, which the
 * confirm handler later formats; the month stays zero-based, as Calendar gives it.
 */
package com.neusoft.snap.activities.group.team;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 选择的日期早于当前时间时，重置为今天
 */
class MeetingDateChangedListener implements DatePicker.OnDateChangedListener {

    final TeamMeetingTimeActivity activity;

    MeetingDateChangedListener(TeamMeetingTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (isBeforeToday(view)) {
            Calendar cal = Calendar.getInstance();
            // Re-initialising with this listener keeps later changes tracked, and the stored
            // fields take today's values.
            view.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
            activity.year = cal.get(Calendar.YEAR);
            activity.month = cal.get(Calendar.MONTH);
            activity.day = cal.get(Calendar.DAY_OF_MONTH);
        } else {
            activity.year = year;
            activity.month = monthOfYear;
            activity.day = dayOfMonth;
        }
    }

    private boolean isBeforeToday(DatePicker view) {
        Calendar cal = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        // Only hour, minute and second are zeroed, so the picked day's start is compared with now;
        // picking today also counts as before, and the reset to today then has the same result.
        temp.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
        return temp.before(cal);
    }
}
