package com.neusoft.snap.views;

import android.view.MotionEvent;
import android.view.View;

import com.neusoft.snap.R;

/**
 * Dismisses the popup when a touch is released above pop_layout's top edge. It consumes every
 * touch event.
 */
class PopupTouchListener implements View.OnTouchListener {
    final ReceiveRefusePopup popup;

    PopupTouchListener(ReceiveRefusePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getTop is relative to pop_layout's parent, while the event y is relative to contentView,
        // so they match only while pop_layout is a direct child of contentView.
        int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        return true;
    }
}
