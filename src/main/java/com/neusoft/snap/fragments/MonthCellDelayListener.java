/*
 * Handles taps in the three-month picker. It switches the screen back to the list at once and
 * delays that day's task load by 500 ms.
 */
package com.neusoft.snap.fragments;

import android.os.Handler;
import android.view.View;

import com.neusoft.snap.views.calendar.MonthCellDescriptor;
import com.neusoft.snap.views.calendar.MonthView;

class MonthCellDelayListener implements MonthView.OnMonthCellClickListener {

    final CalendarTaskFragment fragment;

    MonthCellDelayListener(CalendarTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCellClicked(MonthCellDescriptor cell, View view) {
        if(cell.isSelectable()) {
            // The view toggle runs at once, so the picker animates away while the load waits.
            new Handler().postDelayed(new DelayedDateSelectRunnable(this, cell), 500);
            fragment.toggleCalendarView();
        }
    }

}
