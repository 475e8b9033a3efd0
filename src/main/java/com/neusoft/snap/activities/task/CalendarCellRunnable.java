/*
 * Delayed task that narrows the colleague calendar to the clicked date and reloads the schedule of
 * the shown user. The date is both the start and the end of the range.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.views.calendar.MonthCellDescriptor;

class CalendarCellRunnable implements Runnable {
    final CalendarCellDelayClickListener parent;
    final MonthCellDescriptor descriptor;

    CalendarCellRunnable(CalendarCellDelayClickListener parent, MonthCellDescriptor descriptor) {
        this.parent = parent;
        this.descriptor = descriptor;
    }

    @Override
    public void run() {
        parent.activity.setDayStart(descriptor.getDate());
        parent.activity.setDayEnd(descriptor.getDate());
        // Type 1 makes CalendarListHttpCallback build and install a fresh list adapter as soon as
        // the data arrives.
        parent.activity.loadDaySchedule(1, parent.activity.userId);
    }
}
