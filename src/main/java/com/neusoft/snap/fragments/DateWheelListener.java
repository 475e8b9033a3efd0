/*
 * Scroll listener for a date wheel in AssignTaskFragment: it clears the fragment's ready flag
 * while the wheel moves, and when scrolling stops it stores the selected index and updates the
 * remind text.
 */
package com.neusoft.snap.fragments;

import com.neusoft.snap.views.wheelview.OnWheelScrollListener;
import com.neusoft.snap.views.wheelview.WheelView;

class DateWheelListener implements OnWheelScrollListener {
    final AssignTaskFragment fragment;

    DateWheelListener(AssignTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        fragment.ready = false;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        fragment.spareIndexA = wheel.getCurrentItem();
        // The label gets a one-based number, so index 0 becomes "1".
        fragment.taskRemindText.setText(fragment.getRemindLabel(""
                + (fragment.spareIndexA + 1)));
        fragment.ready = true;
    }
}
