/*
 * Sets autoCloseDrawer when the calendar drawer opens. DrawerClosedListener clears it again, so
 * together they make the flag follow the drawer's open state.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.views.calendar.MultiDirectionSlidingDrawer;

class DrawerOpenedListener implements MultiDirectionSlidingDrawer.OnDrawerOpenListener {
    final ColleagueCalendarActivity activity;

    DrawerOpenedListener(ColleagueCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened() {
        activity.autoCloseDrawer = true;
    }
}
