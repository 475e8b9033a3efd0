/*
 * Records that the sliding drawer has opened by setting the fragment's `drawerEnabled` flag.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.calendar.MultiDirectionSlidingDrawer;

class DrawerOpenListener implements MultiDirectionSlidingDrawer.OnDrawerOpenListener {

    final CalendarTaskFragment fragment;

    DrawerOpenListener(CalendarTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened() {
        fragment.drawerEnabled = true;
    }

}
