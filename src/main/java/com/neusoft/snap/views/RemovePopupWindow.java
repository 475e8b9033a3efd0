/*
 * Builds a focusable delete popup. It inflates the layout and sends clicks on both the delete text
 * and its container to the caller's listener. It sizes the popup to 120 by 43 dp and installs a
 * touch listener that closes it on releases above the inner layout. The background drawable
 * depends on btnTopIsChecked, and static helpers convert between dp and pixels.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.snap.R;

/**
 * 弹出的“删除”按钮
 */
public class RemovePopupWindow extends PopupWindow {

  public TextView deleteButton;
  private LinearLayout container;
  View contentView;

  public RemovePopupWindow(Context context, View.OnClickListener itemsOnClick, boolean btnTopIsChecked) {
    super(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.mem_manage_pop03, null);

    deleteButton = (TextView) contentView.findViewById(R.id.tv_del02);
    container = (LinearLayout) contentView.findViewById(R.id.ll);

    deleteButton.setOnClickListener(itemsOnClick);
    container.setOnClickListener(itemsOnClick);

    setContentView(contentView);

    setWidth(dpToPx(context, 120));
    setHeight(dpToPx(context, 43));

    setFocusable(true);
    // True selects pop_bg0 and false selects pop_bg1, so the caller picks the backdrop once, at
    // construction.
    if (btnTopIsChecked) {
      setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg0));
    } else {
      setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg1));
    }

    setAnimationStyle(R.style.popwin_anim_style);

    contentView.setOnTouchListener(new RemovePopupTouchListener(this));
  }

  /**
   * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
   */
  public static int pxToDp(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Rounds positive input to the nearest value: 86 px at density 2.0 gives 43.5, which is cast
    // to 43.
    return (int) (pxValue / scale + 0.5f);
  }

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
   */
  public static int dpToPx(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // At density 3.0, 120 dp gives 360.5 and 43 dp gives 129.5, which are cast to 360 and 129.
    return (int) (dpValue * scale + 0.5f);
  }
}
