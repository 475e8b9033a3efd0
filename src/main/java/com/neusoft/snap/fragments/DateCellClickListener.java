/*
 * Handles taps on the one-month calendar. For a selectable cell, it closes the drawer and sets the
 * day window to that date, then requests that day's tasks in mode 1, which replaces the list when
 * data arrives.
 */
package com.neusoft.snap.fragments;

import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.calendar.MonthCellDescriptor;
import com.neusoft.snap.views.calendar.MonthView;

class DateCellClickListener implements MonthView.OnMonthCellClickListener {

    final CalendarTaskFragment fragment;


    DateCellClickListener(CalendarTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCellClicked(MonthCellDescriptor cell, View view) {
        if(cell.isSelectable()) {
            fragment.slidingDrawer.close();
            fragment.setDayStart(cell.getDate());
            fragment.setDayEnd(cell.getDate());

            // When offline, only a toast is shown; the request is still sent.
            if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(fragment.getActivity(), R.string.no_net, Toast.LENGTH_SHORT).show();
            }
            fragment.loadDayTasks(1, fragment.currentUserId);
        }
    }
}
