/*
 * Closes the delete popup when a finger lifts above the top of its pop_layout child, comparing y
 * values in content-view coordinates; onTouch returns true, so every touch on the content view is
 * consumed.
 */
package com.neusoft.snap.views;

import android.view.MotionEvent;
import android.view.View;

import com.neusoft.snap.R;

class RemovePopupTouchListener implements View.OnTouchListener {
  final RemovePopupWindow popup;

  RemovePopupTouchListener(RemovePopupWindow popup) {
    this.popup = popup;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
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
