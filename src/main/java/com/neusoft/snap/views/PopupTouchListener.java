package com.neusoft.snap.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.neusoft.snap.R;

/**
 * 手指在弹窗布局上方抬起时关闭弹窗 (ReceiveRefusePopup, OptionsPopupWindow). It consumes every
 * touch event.
 */
class PopupTouchListener implements View.OnTouchListener {
    final PopupWindow popup;

    PopupTouchListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getTop is relative to pop_layout's parent, while the event y is relative to contentView,
        // so they match only while pop_layout is a direct child of contentView.
        int height = popup.getContentView().findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        // Only an exact ACTION_UP whose y lies above pop_layout dismisses.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        return true;
    }
}
