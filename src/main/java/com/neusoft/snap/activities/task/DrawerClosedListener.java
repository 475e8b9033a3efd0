/*
 * Clears autoCloseDrawer when the calendar drawer closes. DrawerOpenedListener sets the flag
 * again, so together they make the flag follow the drawer's open state.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.snap.views.calendar.MultiDirectionSlidingDrawer;

class DrawerClosedListener implements MultiDirectionSlidingDrawer.OnDrawerCloseListener {
    final ColleagueCalendarActivity activity;

    DrawerClosedListener(ColleagueCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed() {
        activity.autoCloseDrawer = false;
    }
}
