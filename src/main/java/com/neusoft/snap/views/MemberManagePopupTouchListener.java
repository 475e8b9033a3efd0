/*
 * Compares the y of the release point, in content-view coordinates, with the top of pop_layout;
 * with a top of 40, a release at y 25 closes the popup, and every touch is consumed because
 * onTouch returns true.
 */
package com.neusoft.snap.views;

import android.view.MotionEvent;
import android.view.View;

import com.neusoft.snap.R;

/**
 * 手指在弹窗布局上方抬起时关闭弹窗
 */
class MemberManagePopupTouchListener implements View.OnTouchListener {

  final MemberManagePopup popup;

  MemberManagePopupTouchListener(MemberManagePopup popup) {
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
