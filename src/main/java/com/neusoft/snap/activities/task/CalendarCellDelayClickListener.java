/*
 * When a selectable month cell is clicked, this toggles the months at once. Half a second later,
 * CalendarCellRunnable loads that day's schedule.
 */
package com.neusoft.snap.activities.task;

import android.os.Handler;
import android.view.View;

import com.neusoft.snap.views.calendar.MonthCellDescriptor;
import com.neusoft.snap.views.calendar.MonthView;

class CalendarCellDelayClickListener implements MonthView.OnMonthCellClickListener {
    final ColleagueCalendarActivity activity;

    CalendarCellDelayClickListener(ColleagueCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCellClicked(MonthCellDescriptor cell, View view) {
        if(cell.isSelectable()) {
            // The 500 ms delay means the schedule load runs after toggleMonths has returned. Cells
            // that are not selectable do nothing.
            new Handler().postDelayed(new CalendarCellRunnable(this, cell), 500);
            activity.toggleMonths();
        }
    }
}
