/*
 * Joins the two first loads. Each callback sends a message when it finishes, and the message code
 * is ignored. Only when both `calendarLoaded` and `listLoaded` are set does it bind the list,
 * dismiss the dialog and open the drawer.
 */
package com.neusoft.snap.fragments;

import android.os.Handler;
import android.os.Message;

import com.neusoft.snap.adapter.CalendarTaskAdapter;

class UpdateHandler extends Handler {

    final CalendarTaskFragment fragment;

    UpdateHandler(CalendarTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Whichever message arrives first finds one flag still unset and does nothing. Resetting
        // both flags afterwards stops a later lone finish from binding again.
        if (fragment.calendarLoaded && fragment.listLoaded) {
            fragment.taskAdapter = new CalendarTaskAdapter(fragment.getActivity(), fragment.tasks);
            fragment.listView.setAdapter(fragment.taskAdapter);
            fragment.loadingDialog.dismiss();
            fragment.calendarLoaded = false;
            fragment.listLoaded = false;
            fragment.slidingDrawer.open();
        }
    }

}
