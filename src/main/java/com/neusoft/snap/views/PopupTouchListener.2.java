package com.neusoft.snap.views;

import android.view.MotionEvent;
import android.view.View;

import com.neusoft.snap.R;

/**
 * 手指在弹窗布局上方抬起时关闭弹窗
 */
class PopupTouchListener implements View.OnTouchListener {
  final OptionsPopupWindow popup;

  PopupTouchListener(OptionsPopupWindow popup) {
    this.popup = popup;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int height = popup.contentView.findViewById(R.id.pop_layout).getTop();//这里指的是 id 为"@+id/pop_layout"的在popupwindow布局文件里的位置
    int y = (int) event.getY();
    // Only an exact ACTION_UP whose y lies above pop_layout dismisses; every touch is consumed, so
    // nothing beneath the popup receives it.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (y < height) {
        popup.dismiss();
      }
    }
    return true;
  }
}
