/*
 * Closes the add-member popup when a finger lifts above the top edge of its pop_layout child,
 * measured in content-view coordinates; for example, with a top of 40, a release at y 25 closes
 * it.
 */
package com.neusoft.snap.views;

import android.view.MotionEvent;
import android.view.View;

import com.neusoft.snap.R;

class AddMemberPopupTouchListener implements View.OnTouchListener {

  final AddMemberPopup popup;

  AddMemberPopupTouchListener(AddMemberPopup addMemberPopup) {
    popup = addMemberPopup;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    //这里指的是 id 为"@+id/pop_layout"的在 popupwindow 布局文件里的位置
    int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
    int y = (int) event.getY();
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (y < height) {
        popup.dismiss();
      }
    }
    // Returning true consumes every touch on the content view, including the ones that do not
    // close the popup.
    return true;
  }
}
