/*
 * Runs 500 ms after a tap in the three-month picker. It sets the day window to the tapped date and
 * loads that day's tasks in mode 1. It reaches the fragment through the listener that posted it.
 */
package com.neusoft.snap.fragments;

import android.widget.Toast;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.calendar.MonthCellDescriptor;

class DelayedDateSelectRunnable implements Runnable {

    final MonthCellDescriptor descriptor;
    final MonthCellDelayListener parent;

    DelayedDateSelectRunnable(MonthCellDelayListener parent, MonthCellDescriptor descriptor) {

        this.parent = parent;
        this.descriptor = descriptor;
    }

    @Override
    public void run() {
        parent.fragment.setDayStart(descriptor.getDate());
        parent.fragment.setDayEnd(descriptor.getDate());
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(parent.fragment.getActivity(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }
        parent.fragment.loadDayTasks(1, parent.fragment.currentUserId);
    }

}
