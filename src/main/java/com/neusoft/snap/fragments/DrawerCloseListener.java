/*
 * Records that the sliding drawer has closed by clearing the fragment's `drawerEnabled` flag.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.calendar.MultiDirectionSlidingDrawer;

class DrawerCloseListener implements MultiDirectionSlidingDrawer.OnDrawerCloseListener {

    final CalendarTaskFragment fragment;

    DrawerCloseListener(CalendarTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed() {
        fragment.drawerEnabled = false;
    }

}
