/*
 * Handles a click on a calendar cell right away: it closes the drawer, sets a one-day range for
 * the clicked date and reloads that day's schedule as type 1.
 */
package com.neusoft.snap.activities.task;

import android.view.View;

import com.neusoft.snap.views.calendar.MonthCellDescriptor;
import com.neusoft.snap.views.calendar.MonthView;

class CalendarDateClickListener implements MonthView.OnMonthCellClickListener{
    final ColleagueCalendarActivity activity;

    CalendarDateClickListener(ColleagueCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onCellClicked(MonthCellDescriptor cell, View view) {
		// Cells that are not selectable have no effect, so the drawer and the current range stay
		// as they were.
		if(cell.isSelectable()) {
			activity.drawer.close();
			activity.setDayStart(cell.getDate());
            activity.setDayEnd(cell.getDate());
            activity.loadDaySchedule(1, activity.userId);
		}
	}
}
